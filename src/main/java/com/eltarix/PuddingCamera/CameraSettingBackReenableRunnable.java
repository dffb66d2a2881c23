package com.eltarix.PuddingCamera;

import android.view.View;

/**
 * Makes the setting screen's back button clickable again after the lock-out delay.
 */
final class CameraSettingBackReenableRunnable implements Runnable {
    final CameraSettingBackClickListener parent;
    final View view;

    CameraSettingBackReenableRunnable(CameraSettingBackClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setClickable(true);
    }

}
