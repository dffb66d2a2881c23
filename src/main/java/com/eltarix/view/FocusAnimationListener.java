/*
 * Animation listener that shows the focus view when its animation starts and hides it when the
 * animation ends.
 */
package com.eltarix.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps the focus view visible only while its animation runs; repeats leave its visibility unchanged.
 */
final class FocusAnimationListener implements Animation.AnimationListener {

	private final FocusImageView view;

	FocusAnimationListener(FocusImageView view) {
		this.view = view;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	public void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE, so the focus view keeps its layout space and the surrounding
		// views do not move.
		view.setVisibility(View.INVISIBLE);
	}
}
