/*
 * Posts the current photo file to Tumblr with currentPath as the caption and null as the third
 * argument.
 */
package com.eltarix.PuddingCamera;

final class InfoImagePostTask implements Runnable {
	final GalleryInfoActivity activity;
	
	InfoImagePostTask(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.tumblr.postImage(this.activity.currentItem.getPath(), this.activity.currentPath, null);
	}
	
}
