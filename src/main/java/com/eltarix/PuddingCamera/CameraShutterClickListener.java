package com.eltarix.PuddingCamera;

import android.view.View;

final class CameraShutterClickListener implements View.OnClickListener {
    final CameraSetting setting;

    CameraShutterClickListener(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View clickedView) {
        // Prevent double clicks
        clickedView.setClickable(false);
        // The button stays unclickable for one second even when no capture message is sent.
        clickedView.postDelayed(new ShutterEnableRunnable(this, clickedView), 1000L);

        // A capture is requested only in mode 0 with a live handler.
        if (CameraActivity.cameraMode == 0 && CameraActivity.cameraHandler != null) {
            CameraActivity.cameraHandler.sendEmptyMessage(0);
        }
    }

}
