/*
 * Listener that the gallery's zoom code notifies of both mode and scale changes.
 */
package com.eltarix.PuddingCamera.gallery;

/**
 * Receives zoom mode changes (the Scroller MODE_ constants) and every new scale.
 */
public interface ZoomChangeListener {
	public void onModeChanged(int newMode);
	public void onScaleChanged(float zoom);
}
