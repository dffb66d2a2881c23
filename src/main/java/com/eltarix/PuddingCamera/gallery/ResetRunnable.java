package com.eltarix.PuddingCamera.gallery;

/**
 * Clears the busy flag that layoutItems set, once the delayed post runs.
 */
final class ResetRunnable implements Runnable {
	final GalleryView view;
	
	ResetRunnable(GalleryView view) {
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.unlockScroll();
	}
}
