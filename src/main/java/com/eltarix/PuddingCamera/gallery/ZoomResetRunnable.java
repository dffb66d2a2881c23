/*
 * Bound to one view and one photo: a run sets that photo's scale to 1 and jumps the scroller to
 * currentIndex * itemWidth, so index 2 at width 480 lands at x 960.
 */
package com.eltarix.PuddingCamera.gallery;

/**
 * Resets a page left zoomed and realigns scrolling to the current item's origin.
 */
final class ZoomResetRunnable implements Runnable {
	final GalleryView view;
	final Photo item;
	
	ZoomResetRunnable(GalleryView view, Photo item) {
		this.view = view;
		this.item = item;
	}
	
	@Override
	public final void run() {
		this.item.setScale(1f);
		view.scroller.jumpToX(view.currentIndex * view.itemWidth);
	}
		
}
