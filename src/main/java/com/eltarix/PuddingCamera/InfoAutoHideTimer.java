/*
 * Hides the photo info header after five seconds; the one-second ticks do nothing.
 */
package com.eltarix.PuddingCamera;

import android.os.CountDownTimer;

final class InfoAutoHideTimer extends CountDownTimer {
	final GalleryInfoActivity activity;
	
	InfoAutoHideTimer(GalleryInfoActivity activity) {
		super(5000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		this.activity.hideHeader();
	}
	
}
