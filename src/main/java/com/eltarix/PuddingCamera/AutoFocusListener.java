/*
 * Camera autofocus callback that logs whether focus succeeded and then asks the preview controller
 * to schedule a capture, whether or not focus succeeded.
 */
package com.eltarix.PuddingCamera;

import android.hardware.Camera;

import com.eltarix.util.Logger;

final class AutoFocusListener implements Camera.AutoFocusCallback {
    final PuddingPreview controller;

    AutoFocusListener(PuddingPreview controller) {
        this.controller = controller;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        Logger.logDebug("autoFocusCallback focused:" + success);
        this.controller.scheduleCapture();
    }
}
