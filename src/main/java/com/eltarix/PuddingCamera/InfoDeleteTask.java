package com.eltarix.PuddingCamera;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.eltarix.PuddingCamera.pagecache.RemoveRunnable;

final class InfoDeleteTask implements Runnable {
	final InfoDeleteHandler handler;
	final Dialog dialog;
	
	InfoDeleteTask(InfoDeleteHandler handler, Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		try {
			// Removes the page currently shown in the pager, on the UI thread, which removeAt's
			// view updates need; message 1 below is handled after it.
			this.handler.activity.runOnUiThread(new RemoveRunnable(this.handler.activity.photoAdapter,
					this.handler.activity.pager.getCurrentIndex()));
			// The gallery screen's handler is static and may be null. Its message 1 carries the
			// deleted photo's id in obj.
			if (GalleryActivity.currentHandler != null) {
				GalleryActivity.currentHandler.obtainMessage(1, this.handler.activity.currentItem.getId()).sendToTarget();	
			}
		} finally {
			// Dismissal, message 1 and the scan request happen even if the removal throws. The
			// scan covers the external storage root.
			this.dialog.dismiss();
			this.handler.activity.deleteHandler.sendEmptyMessage(1);
			// Ask the media scanner to pick up the removed file
			Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
			this.handler.activity.sendBroadcast(intent);
		}
	}
	
}
