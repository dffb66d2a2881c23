/*
 * Runs on the worker thread started by GalleryDeleteHandler. It hands the deletion to the UI
 * thread, closes the progress dialog and sends message 1 so the gallery refreshes. It then
 * broadcasts a media-mounted intent for the root folder.
 */
package com.eltarix.PuddingCamera;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

final class GalleryDeleteTask implements Runnable {
	final GalleryDeleteHandler handler;
	final Dialog dialog;
	
	GalleryDeleteTask(GalleryDeleteHandler handler, Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		try {
			this.handler.activity.runOnUiThread(new GalleryDeleteSelectedRunnable(this));
		} finally {
			this.dialog.dismiss();
			this.handler.activity.deleteHandler.sendEmptyMessage(1);
			// Ask the media scanner to pick up the changed folder
			Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + AppConfig.rootDir));
			this.handler.activity.sendBroadcast(intent);
		}
	}
	
}
