/*
 * Runnable posted by PuddingPreview.scheduleCapture. It bumps the shared frame counter and, when a
 * camera is attached, starts a capture that reports back through the preview's shutter and JPEG
 * callbacks.
 */
package com.eltarix.PuddingCamera;

import com.eltarix.util.Logger;

final class CaptureTask implements Runnable {
    final PuddingPreview preview;

    CaptureTask(PuddingPreview preview) {
        this.preview = preview;
    }

    public final void run() {
        this.preview.counter++;
        Logger.logDebug("mCounter:" + this.preview.counter);
        if (this.preview.camera != null) {
            this.preview.camera.takePicture(this.preview.shutterCallback, null, null, this.preview.pictureCallback);
            Logger.logDebug("Takepicutred");
        }
    }
}
