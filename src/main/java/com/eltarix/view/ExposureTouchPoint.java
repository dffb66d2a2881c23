/*
 * Holds the raw x and y of a touch-down for its ExposureView.
 */
package com.eltarix.view;

final class ExposureTouchPoint {
    public float           x;
    
    public float           y;

	final ExposureView	   view;
	
    ExposureTouchPoint(final ExposureView view) {
        this.view = view;
    }
}
