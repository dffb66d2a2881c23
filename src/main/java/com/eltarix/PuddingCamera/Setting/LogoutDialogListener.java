/*
 * Forwards a confirmed logout for one SNS row by sending that row's view id, held in requestCode,
 * to the activity's logoutHandler. The pressed button is not checked.
 */
package com.eltarix.PuddingCamera.Setting;

import android.content.DialogInterface;

final class LogoutDialogListener implements DialogInterface.OnClickListener
{
    final SNSSettingActivity activity;
    final int requestCode;

    LogoutDialogListener(SNSSettingActivity activity, int requestCode)
    {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.logoutHandler.sendEmptyMessage(requestCode);
    }
}
