package com.eltarix.PuddingCamera.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns drags into scroller moves and fast horizontal flings into item changes.
 */
final class GestureListener implements GestureDetector.OnGestureListener {
	final GalleryView owner;
	GestureListener(GalleryView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		// ignore
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (owner.scale > 1.0f) { // zoomed. allow scroll in both horizontal and vertical direction
			owner.scroller.drag(distanceX, distanceY);
		} else {
			// While unzoomed, vertical movement is dropped.
			owner.scroller.drag(distanceX, 0.0f);
		}
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// While zoomed, a fling never changes the photo.
		if (owner.scale > 1.0f) {
			return false;
		}
		// gallery scroll happens only while X velocity is at least 2000
		if (Math.abs(velocityX / 1000) < 2.0f) {
			return false;
		}
		// A positive velocity, with the finger moving right, selects the previous item.
		if (velocityX > 0.0f) {
			//gallery switch to previous image
			return owner.scrollToItem(owner.currentIndex - 1);
		} else {
			//gallery switch to next image
			return owner.scrollToItem(owner.currentIndex + 1);
		}

	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returning true here makes the GestureDetector deliver the rest of the gesture.
		return true;
	}
}
