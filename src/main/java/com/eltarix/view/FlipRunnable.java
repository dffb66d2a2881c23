/*
 * Builds and starts a half-turn flip animation on a thumbnail. It pivots on the view's center,
 * lasts 500 ms, decelerates and holds its final frame.
 */
package com.eltarix.view;

import android.view.animation.DecelerateInterpolator;

final class FlipRunnable implements Runnable {

	final ThumbnailView thumb;

	private int flipDirection;
	
	public FlipRunnable(ThumbnailView thumb, int dir) {
		this.thumb = thumb;
		this.flipDirection = dir;
	}

	@Override
	public final void run() {

		
		// The center is read when run executes, so an unmeasured view pivots at 0,0.
		float centerX = thumb.getWidth() / 2.0f;
		float centerY = thumb.getHeight() / 2.0f;
		FlipAnimation flip ;
		// Direction 1 passes 180 and 360 as the first two arguments, and any other value passes
		// 180 and 0.
		if ( flipDirection == 1 ) {
			flip = new FlipAnimation(180, 360, centerX, centerY, 310.0f, false);	
		} else {
			flip = new FlipAnimation(180, 0, centerX, centerY, 310.0f, false);
		}
		
		flip.setDuration(500);
		flip.setFillAfter(true);
		flip.setInterpolator(new DecelerateInterpolator());
		thumb.startAnimation(flip);
	}

}
