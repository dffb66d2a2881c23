package com.eltarix.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings of at least 1200 pixels per second into page messages for the strip:
 * positive velocity sends 1 and negative velocity sends 2.
 */
final class StripGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ThumbnailStrip strip;

	StripGestureListener(ThumbnailStrip strip) {
		this.strip = strip;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		if ( Math.abs(velocityX) >= 1200 ) {
			if ( velocityX > 0 ) {
				strip.messageHandler.sendEmptyMessage(1);
			} else {
				strip.messageHandler.sendEmptyMessage(2);
			}
			return true;				
		}
		return false;
	}

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true here lets GestureDetector go on to report the later fling.
        return true;
    }
}
