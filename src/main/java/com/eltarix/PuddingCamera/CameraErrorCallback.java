/*
 * Camera error callback that logs error codes 100 and 1 by name. When the configured device type
 * is 3 and a camera handler exists, it also sends that handler message 100.
 */
package com.eltarix.PuddingCamera;

import android.hardware.Camera;

import com.eltarix.util.Logger;

final class CameraErrorCallback implements Camera.ErrorCallback {
    CameraErrorCallback() {
    }

    @Override
    public final void onError(int error, Camera camera) {
        if (error == 100) {
            Logger.logDebug("CAMERA_ERROR_SERVER_DIED");
        } else if (error == 1) {
            Logger.logDebug("CAMERA_ERROR_UNKNOWN");
        }
        // This check runs for every error code, whether or not it was logged above.
        if (AppConfig.deviceType == 3 && CameraActivity.cameraHandler != null) {
            CameraActivity.cameraHandler.sendEmptyMessage(100);
        }
    }
}
