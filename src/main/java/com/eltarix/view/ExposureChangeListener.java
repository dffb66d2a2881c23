/*
 * Callback that receives the new exposure value as a float.
 */
package com.eltarix.view;

/**
 * Receives the exposure value the dial was turned to.
 */
public interface ExposureChangeListener {
	public void onExposureChanged(float exposureValue);
}
