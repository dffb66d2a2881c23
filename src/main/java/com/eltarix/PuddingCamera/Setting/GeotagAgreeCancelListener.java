/*
 * Declining geotag consent closes the dialog and stores false under SettingActivity.gpsAgreeKey,
 * so the next tap on the geotag row asks for consent again.
 */
package com.eltarix.PuddingCamera.Setting;

import android.content.DialogInterface;

final class GeotagAgreeCancelListener
    implements DialogInterface.OnClickListener
{

    final SettingActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();

        AppPrefs.setFlag(activity, SettingActivity.gpsAgreeKey, false);
    }

    GeotagAgreeCancelListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }
}
