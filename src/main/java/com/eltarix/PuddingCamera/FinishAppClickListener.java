/*
 * Exit button listener that closes the dialog, logs and tracks the finish, sends the task to the
 * back and then kills the app's own process.
 */
package com.eltarix.PuddingCamera;

import android.content.DialogInterface;
import android.os.Process;

final class FinishAppClickListener implements DialogInterface.OnClickListener
{
    final CameraActivity activity;
    
    FinishAppClickListener(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        this.activity.logUsage("APP_FINISH");
        AnalyticsTracker.getInstance().trackPage(1002);
        this.activity.moveTaskToBack(true);
        // Nothing after this line runs, so the logging and tracking calls above must come first.
        Process.killProcess(Process.myPid());
    }
}
