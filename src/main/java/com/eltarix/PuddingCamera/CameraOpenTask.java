/*
 * Opens a camera when CameraActivity has none and saves which one in AppPrefs. Once a Camera
 * object exists, it posts message 0 to previewInitHandler.
 */
package com.eltarix.PuddingCamera;

import android.hardware.Camera;
import android.widget.Toast;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

final class CameraOpenTask implements Runnable
{
    final CameraActivity activity;
    
    CameraOpenTask(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final void run() {
        if (activity.camera == null) {
            try {
                // Camera.open(int) needs SDK 9 or later, so older systems open the default camera
                // and record it as type 0.
                if (AppConfig.sdkInt > 8) {
                    activity.camera = Camera.open(AppConfig.cameraId);
                    AppPrefs.setCameraType(activity.getApplicationContext(), AppConfig.cameraId);
                }
                else {
                    activity.camera = Camera.open();
                    AppPrefs.setCameraType(activity.getApplicationContext(), 0);
                }
                if (activity.camera != null) {
                	activity.previewInitHandler.sendEmptyMessage(0);
                }
            }
            catch (Exception ex) {
                Toast.makeText(activity.getApplicationContext(), "Camera Open Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
