package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

final class PreviewInitHandler implements Handler.Callback
{
    final CameraActivity activity;
    
    PreviewInitHandler(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    /**
     * Skipped while the activity is finishing. The preview goes in at index 0 with MATCH_PARENT
     * (-1) in both directions, behind the other children. pauseHandler is cleared afterwards.
     */
    @Override
    public final boolean handleMessage(final Message message) {
        if (!activity.isFinishing()) {
            CameraActivity.cameraHandler = activity.cameraEventHandler;
            activity.cameraPreview = new PuddingPreview(this.activity);
            activity.cameraPreview.setCamera(activity.camera);
            activity.cameraPreview.refreshParameters(15);
            activity.cameraSurfaceVG.addView(activity.cameraPreview, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.onPreviewAdded();
            CameraActivity.pauseHandler = null;
        }
        return false;
    }
}
