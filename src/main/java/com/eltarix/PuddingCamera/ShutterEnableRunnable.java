package com.eltarix.PuddingCamera;

import android.view.View;

/**
 * Makes the shutter view clickable again after the lock-out delay.
 */
final class ShutterEnableRunnable implements Runnable {
    final CameraSettingBackClickListener parent;
    final View view;

    ShutterEnableRunnable(CameraSettingBackClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setClickable(true);
    }

}
