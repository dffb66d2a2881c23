package com.eltarix.PuddingCamera;

/**
 * Posted through runOnUiThread, so startCamera runs on the UI thread.
 */
final class LauncherFinishTask implements Runnable {
    final LauncherWaitTask waitTask;

    LauncherFinishTask(LauncherWaitTask launcherWaitTask)
    {
        waitTask = launcherWaitTask;
    }

    @Override
    public final void run()
    {
       waitTask.activity.startCamera();
    }
}
