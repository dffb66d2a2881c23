/*
 * Gesture detector for a thumbnail strip. Its gestures go to a StripGestureListener bound to the
 * same strip.
 */
package com.eltarix.view;

import android.view.GestureDetector;

final class StripGestureDetector extends GestureDetector {

	final ThumbnailStrip strip;

	public StripGestureDetector(ThumbnailStrip strip) {
		super(new StripGestureListener(strip));
		this.strip = strip;
	}

}
