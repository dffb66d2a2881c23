/*
 * Runs start-up work off the UI thread: opening the gallery database, starting analytics, loading
 * settings and starting the push service. It then waits until at least 300 ms have passed since
 * start before posting startCamera to the UI thread.
 */
package com.eltarix.PuddingCamera;

import com.eltarix.util.Logger;

final class LauncherWaitTask implements Runnable {

    final LauncherAcitivity activity;

    LauncherWaitTask(LauncherAcitivity launcherAcitivity)
    {
        activity = launcherAcitivity;
    }

    @Override
    public final void run()
    {
        activity.startTime = System.currentTimeMillis();
        if(!GalleryDatabase.isOpen())
            GalleryDatabase.ensureOpen(activity.getApplicationContext());
        AnalyticsTracker.getInstance().start(activity.getApplicationContext());
        AppConfig.initSettings(activity.getApplicationContext());
        com.eltarix.PuddingCamera.kpns.KPNSPuddingController.kpnsPuddingServiceStart(activity.getApplicationContext());
        activity.endTime = System.currentTimeMillis();
        Logger.logError((new StringBuilder()).append("endTime: ").append(activity.endTime).append(" startTime: ").append(activity.startTime).append(" Duration: ").append(activity.endTime - activity.startTime).toString());
        try {
            // Waits in steps of up to 100 ms, re-reading the clock after each one. An interrupt
            // ends the wait early, but startCamera is still posted.
            while((activity.endTime - activity.startTime) < 300l) {
                synchronized(this) {
                    wait(100l);
                }
                activity.endTime = System.currentTimeMillis();
                Logger.logError((new StringBuilder()).append("endTime: ").append(activity.endTime).append(" startTime: ").append(activity.startTime).append(" Duration: ").append(activity.endTime - activity.startTime).toString());
            }
        } catch(InterruptedException e) { }
        activity.runOnUiThread(new LauncherFinishTask(this));
    }
}
