/*
 * Runs 500 ms after a back tap and makes the settings back button usable again.
 */
package com.eltarix.PuddingCamera;

final class BackButtonReenableRunnable implements Runnable {
    final BackButtonClickListener parent;

    BackButtonReenableRunnable(BackButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Skips the restore when backButton is null by the time the delayed run fires.
        if (this.parent.setting.backButton != null) {
            this.parent.setting.backButton.setEnabled(true);
            this.parent.setting.backButton.setClickable(true);
        }

    }

}
