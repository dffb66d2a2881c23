/*
 * Holds only the view; each run calls unlockScroll on it.
 */
package com.eltarix.PuddingCamera.gallery;

/**
 * Clears the busy flag that layoutItems set, once the delayed post runs.
 */
final class UnlockScrollRunnable implements Runnable {
	final GalleryView view;
	
	UnlockScrollRunnable(GalleryView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.unlockScroll();
	}
}
