/*
 * Posts the current photo file to Twitter through pushStream, using currentPath as the caption.
 */
package com.eltarix.PuddingCamera;

import java.io.File;

final class InfoStreamPushTask implements Runnable {
	final GalleryInfoActivity activity;
	
	InfoStreamPushTask(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The hashtag is appended to currentPath itself, so running twice on one caption adds it
		// twice.
		this.activity.currentPath = (this.activity.currentPath + " #puddingcamera");
		
		File file = new File(this.activity.currentItem.getPath());
		this.activity.twitter.pushStream(file, this.activity.currentPath);
	}
	
}
