package com.eltarix.PuddingCamera;

import android.view.View;

/**
 * Records event 2031, then runs the shared handler. FreeDownloadClickListener differs only in
 * its event id.
 */
final class DownloadFilterClickListener implements View.OnClickListener {
    final CameraSetting setting;

    DownloadFilterClickListener(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsTracker.getInstance().trackEvent(2031);
        CameraSetting.startDownload(this.setting);
    }

}
