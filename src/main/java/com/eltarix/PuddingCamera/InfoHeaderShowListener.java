/*
 * Tracks the header's show animation. headerAnimating is true from start to end, and headerVisible
 * becomes true only when the animation finishes.
 */
package com.eltarix.PuddingCamera;

import android.view.animation.Animation;

final class InfoHeaderShowListener implements Animation.AnimationListener {
	final GalleryInfoActivity activity;
	
	InfoHeaderShowListener(GalleryInfoActivity activity) {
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
		this.activity.headerVisible = true;
	}
	
}
