/*
 * Button handler for the exit dialog. It dismisses the dialog, records an APP_FINISH usage event
 * and analytics page 1002, moves the task to the background, and then kills its own process, so
 * every logging call has to come before the kill.
 */
package com.eltarix.PuddingCamera;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final CameraEventHandler owner;

    ExitDialogClickListener(CameraEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.owner.activity.logUsage("APP_FINISH");
        AnalyticsTracker.getInstance().trackPage(1002);
        this.owner.activity.moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
