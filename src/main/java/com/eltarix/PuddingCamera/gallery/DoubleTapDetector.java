/*
 * Turns a double tap on the gallery view into a zoom toggle. GestureListener handles scrolls and
 * flings, and this detector registers itself as the double-tap listener.
 */
package com.eltarix.PuddingCamera.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapDetector extends GestureDetector implements GestureDetector.OnDoubleTapListener {
	final GalleryView owner;
	public DoubleTapDetector(final GalleryView galleryView) {
		super(new GestureListener(galleryView));
		owner = galleryView;
		setOnDoubleTapListener(this);
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		// Double taps are ignored while the scroller is dragging or animating. A zoomed view
		// resets its offsets and zooms out; otherwise the tap point's offset from focusPoint
		// anchors the zoom-in.
		if (owner.scroller.getMode() == Scroller.MODE_NONE) {
			if (owner.scale > 1.0f) {
				owner.offsetX = 0.0f;
				owner.offsetY = 0.0f;
				owner.zoomer.zoomOut();
			} else {
				owner.offsetX = (event.getX() - owner.focusPoint.x);
				owner.offsetY = (event.getY() - owner.focusPoint.y);
				owner.zoomer.zoomIn();
			}
		}
		return true;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

}
