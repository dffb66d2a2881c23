/*
 * Callbacks from Scroller for mode changes and each new X or Y.
 */
package com.eltarix.PuddingCamera.gallery;

public interface ScrollListener {
	public void onModeChanged(int newMode);
	public void onXChanged(float currentX);
	public void onYChanged(float currentY);
}
