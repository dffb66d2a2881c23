/*
 * Locks the back button, shows the previous settings page, then unlocks it after 500 ms, so a fast
 * second tap cannot skip two pages.
 */
package com.eltarix.PuddingCamera;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
    final CameraSetting setting;

    BackButtonClickListener(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
       this.setting.backButton.setClickable(false);
       this.setting.backButton.setEnabled(false);        // disable
       CameraSetting.showPreviousPage(this.setting);

        // Both flags are restored together by BackButtonReenableRunnable.
        this.setting.backButton.postDelayed(new BackButtonReenableRunnable(this), 500L);        // reset
    }

}
