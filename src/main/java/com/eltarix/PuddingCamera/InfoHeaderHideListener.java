package com.eltarix.PuddingCamera;

import android.view.animation.Animation;

/**
 * Counterpart to InfoHeaderShowListener. headerAnimating stays true during the animation, and
 * headerVisible becomes false only when it ends.
 */
final class InfoHeaderHideListener implements Animation.AnimationListener {
	final GalleryInfoActivity activity;
	
	InfoHeaderHideListener(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.activity.headerAnimating = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.activity.headerAnimating = false;
		this.activity.headerVisible = false;
	}
	
}
