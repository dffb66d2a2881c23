package com.eltarix.PuddingCamera;

import android.view.View;

/**
 * Records event 2031, then runs the shared handler. The B variant differs only in its event id.
 */
final class CameraSettingTrackingClickListener implements View.OnClickListener {
    final CameraSetting setting;

    CameraSettingTrackingClickListener(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        StatsTracker.getInstance().trackEvent(2031);
        this.setting.onTrackedButtonClicked();
    }

}
