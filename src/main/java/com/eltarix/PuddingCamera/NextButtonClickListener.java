/*
 * Locks the next button, shows the following settings page, then unlocks it after 500 ms so one
 * tap moves one page.
 */
package com.eltarix.PuddingCamera;

import android.view.View;

final class NextButtonClickListener implements View.OnClickListener {
    final CameraSetting setting;

    NextButtonClickListener(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
       this.setting.nextButton.setClickable(false);
       this.setting.nextButton.setEnabled(false);        // disable
       CameraSetting.showNextPage(this.setting);

        // NextButtonReenableRunnable restores both the clickable and enabled flags.
        this.setting.nextButton.postDelayed(new NextButtonReenableRunnable(this), 500L);        // reset
    }
}
