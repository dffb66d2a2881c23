/*
 * Accepting geotag consent calls SettingActivity.onGeotagAgreed, which stores consent and repeats
 * the toggle, now reaching the GPS check.
 */
package com.eltarix.PuddingCamera.Setting;

import android.content.DialogInterface;

final class GeotagAgreeOkListener
    implements DialogInterface.OnClickListener
{

    final SettingActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        activity.onGeotagAgreed();
    }

    GeotagAgreeOkListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }
}
