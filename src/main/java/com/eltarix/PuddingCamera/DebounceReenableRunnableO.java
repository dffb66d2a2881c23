package com.eltarix.PuddingCamera;

final class DebounceReenableRunnableO implements Runnable {
    final DebounceClickListenerO parent;

    DebounceReenableRunnableO(DebounceClickListenerO parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // nextButton may have been cleared by the time this runs.
        if (this.parent.setting.nextButton != null) {
            this.parent.setting.nextButton.setClickable(true);
            this.parent.setting.nextButton.setEnabled(true);
        }

    }

}
