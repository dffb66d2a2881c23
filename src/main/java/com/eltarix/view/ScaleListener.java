package com.eltarix.view;

/**
 * Receives a scale factor.
 */
public interface ScaleListener {
	public void onScale(float scaleFactor);
}
