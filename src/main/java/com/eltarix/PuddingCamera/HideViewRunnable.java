/*
 * Delayed task that hides the guide flipper with GONE, so it also gives up its layout space.
 */
package com.eltarix.PuddingCamera;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final CameraSetting setting;

    HideViewRunnable(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void run() {
        this.setting.guideFlipper.setVisibility(View.GONE);
    }

}
