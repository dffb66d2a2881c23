package com.eltarix.PuddingCamera;

import android.os.SystemClock;

import com.eltarix.util.Logger;

final class CancelFocusTask implements Runnable {
    final PuddingPreview preview;

    CancelFocusTask(PuddingPreview preview) {
        this.preview = preview;
    }

    /**
     * clickAutoFocus works as a one-shot flag: it is cleared after one cancel/re-focus cycle. The 200
     * ms pause between cancel and autoFocus is why this runs off the UI thread.
     */
    public final void run() {
        Logger.logDebug("autoFocusCancel()-clickAutoFocus:" + AppConfig.clickAutoFocus);
        if (AppConfig.clickAutoFocus) {
            if (CameraActivity.cameraHandler != null) {
                CameraActivity.cameraHandler.sendEmptyMessage(4);
            }
            Logger.logDebug("cancelAutoFocus1():");
            this.preview.camera.cancelAutoFocus();
            SystemClock.sleep(200L);
            this.preview.camera.autoFocus(new FocusDoneCallback(this.preview));
            Logger.logDebug("cancelAutoFocus2():");
            AppConfig.clickAutoFocus = false;
        }
    }
}
