/*
 * Runs 500 ms after a next tap and makes the settings next button usable again.
 */
package com.eltarix.PuddingCamera;

final class NextButtonReenableRunnable implements Runnable {
    final NextButtonClickListener parent;

    NextButtonReenableRunnable(NextButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Skips the restore when nextButton is null by the time the delayed run fires.
        if (this.parent.setting.nextButton != null) {
            this.parent.setting.nextButton.setClickable(true);
            this.parent.setting.nextButton.setEnabled(true);
        }

    }

}
