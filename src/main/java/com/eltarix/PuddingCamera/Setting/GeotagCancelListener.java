/*
 * Declining to open location settings only closes the dialog, and the geotag flag and checkbox are
 * left as they were.
 */
package com.eltarix.PuddingCamera.Setting;

import android.content.DialogInterface;

final class GeotagCancelListener
    implements DialogInterface.OnClickListener
{

    final SettingActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        dialog.cancel();
    }

    GeotagCancelListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }
}
