/*
 * Countdown of two seconds whose ticks do nothing; on finishing it calls toggleLayout on its
 * ExposureView, but only while that view is not expanded.
 */
package com.eltarix.view;

import android.os.CountDownTimer;

final class ExposureAutoHideTimer extends CountDownTimer {
	final ExposureView	view;

	ExposureAutoHideTimer(final ExposureView view) {
		super(2000, 1000);
		this.view = view;
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		if (!this.view.expanded) {
			this.view.toggleLayout();
		}
	}
}
