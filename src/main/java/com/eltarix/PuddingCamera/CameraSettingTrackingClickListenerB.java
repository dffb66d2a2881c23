package com.eltarix.PuddingCamera;

import android.view.View;

final class CameraSettingTrackingClickListenerB implements View.OnClickListener {
    final CameraSetting setting;

    CameraSettingTrackingClickListenerB(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        // Same as the other tracking listener except for event id 2032.
        AnalyticsTracker.getInstance().trackEvent(2032);
        CameraSetting.startDownload(this.setting);
    }

}
