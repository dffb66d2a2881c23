package com.eltarix.PuddingCamera;

import android.view.View;

final class CameraSettingBackClickListener implements View.OnClickListener {
    final CameraSetting setting;

    CameraSettingBackClickListener(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View clickedView) {
        // Prevent double clicks
        clickedView.setClickable(false);
        // The button stays unclickable for one second even when no message is sent.
        clickedView.postDelayed(new CameraSettingBackReenableRunnable(this, clickedView), 1000L);

        // Message 0 closes the setting screen; it is sent only in mode 0 with a live handler.
        if (CameraActivity.cameraMode == CameraActivity.MODE_CAMERA && CameraActivity.cameraHandler != null) {
            CameraActivity.cameraHandler.sendEmptyMessage(0);
        }
    }

}
