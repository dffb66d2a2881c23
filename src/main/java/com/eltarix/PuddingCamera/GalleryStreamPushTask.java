/*
 * Posts the selected photo file to Twitter through pushStream, using selectedPath as the caption.
 */
package com.eltarix.PuddingCamera;

import java.io.File;

final class GalleryStreamPushTask implements Runnable {
	final GalleryActivity activity;
	
	GalleryStreamPushTask(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The hashtag is appended to selectedPath itself, so running twice on one caption adds it
		// twice.
		this.activity.selectedPath = (this.activity.selectedPath + " #puddingcamera");
		
		File file = new File(this.activity.selectedItem.getPath());
		this.activity.twitter.pushStream(file, this.activity.selectedPath);
	}
	
}
