/*
 * At the shutter moment, plays sound 4 and posts message 98 to CameraActivity's handler if one
 * exists, for every deviceType except 5, which gets neither.
 */
package com.eltarix.PuddingCamera;

import android.hardware.Camera.ShutterCallback;

final class ShutterListener implements ShutterCallback {
    final PuddingPreview preview;

    ShutterListener(PuddingPreview preview) {
        this.preview = preview;
    }

    public final void onShutter() {
        if (AppConfig.deviceType != 5) {
            SoundPlayer.playSound(4);
            if (CameraActivity.cameraHandler != null) {
                CameraActivity.cameraHandler.sendEmptyMessage(98);
            }
        }
    }
}
