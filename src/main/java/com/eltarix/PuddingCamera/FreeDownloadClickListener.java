/*
 * Records analytics event 2032, then starts the shared download flow in CameraSetting.
 */
package com.eltarix.PuddingCamera;

import android.view.View;

final class FreeDownloadClickListener implements View.OnClickListener {
    final CameraSetting setting;

    FreeDownloadClickListener(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        // Same as DownloadFilterClickListener except for event id 2032.
        AnalyticsTracker.getInstance().trackEvent(2032);
        // Tracking has already run if this step throws.
        CameraSetting.startDownload(this.setting);
    }

}
