/*
 * For any message, asks the activity's cameraImage to reload in the background; returning false
 * lets the Handler's own handleMessage run as well.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

final class CameraRefreshHandler implements Handler.Callback
{
    final CameraActivity activity;
    
    CameraRefreshHandler(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        this.activity.cameraImage.reloadInBackground();
        return false;
    }
}
