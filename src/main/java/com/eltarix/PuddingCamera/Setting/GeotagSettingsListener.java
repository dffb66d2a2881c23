/*
 * Opens the system location source settings screen with request code 100 when the user accepts.
 * The geotag flag itself is not changed here.
 */
package com.eltarix.PuddingCamera.Setting;

import android.content.DialogInterface;
import android.content.Intent;

final class GeotagSettingsListener
    implements DialogInterface.OnClickListener
{

    final SettingActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 100);
    }

    GeotagSettingsListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }
}
