/*
 * Autofocus completion callback that logs, sends message 3 to the camera activity's static handler
 * when one exists, and then clears the preview's static focus lock, whatever the focus result.
 */
package com.eltarix.PuddingCamera;

import android.hardware.Camera;

import com.eltarix.util.Logger;

final class FocusDoneCallback implements Camera.AutoFocusCallback {
    final PuddingPreview controller;

    FocusDoneCallback(PuddingPreview controller) {
        this.controller = controller;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        Logger.logDebug("FocusCallback");
        if (CameraActivity.cameraHandler != null) {
            CameraActivity.cameraHandler.sendEmptyMessage(3);
        }
        PuddingPreview.clearFocusLock();
    }
}
