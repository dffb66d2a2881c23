/*
 * Toggles the info header on a single tap: it hides the header when headerVisible is set and shows
 * it otherwise. Every other gesture is ignored, and each callback returns false.
 */
package com.eltarix.PuddingCamera;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class InfoGestureListener implements GestureDetector.OnGestureListener {
	final GalleryInfoActivity activity;
	
	InfoGestureListener(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// headerVisible changes only when a show or hide animation ends, so a tap during an
		// animation acts on the earlier state.
		if (this.activity.headerVisible) {
			this.activity.hideHeader();
		} else {
			this.activity.showHeader();
		}
		return false;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
}
