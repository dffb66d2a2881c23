/*
 * Handles info-view actions that need the current photo file. For message 1, arg1 1 cancels the
 * auto-hide timer and arg1 2 asks to confirm deletion. Message 2 opens the share menu for arg1,
 * and message -99 starts the timer again. Messages 1 and 2 first check that the file still exists
 * and show an error toast if it is gone.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class InfoPhotoHandler implements Handler.Callback {
	final GalleryInfoActivity activity;
	
	InfoPhotoHandler(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			// With no current photo, messages 1 and 2 do nothing.
			if (this.activity.currentItem != null) {
				boolean fileExists = new File(this.activity.currentItem.getPath()).exists();

				if (fileExists) {
					switch (msg.arg1) {
					case 1:
						this.activity.hideTimer.cancel();
						break;
					case 2:
						this.activity.showDeleteConfirm();
						break;
					}
				} else {
					Toast.makeText(this.activity.getApplicationContext(), R.string.gallery_photo_error, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (msg.what == 2) {
			if (this.activity.currentItem != null) {
				boolean fileExists = new File(this.activity.currentItem.getPath()).exists();

				if (fileExists) {
					this.activity.showShareMenu(msg.arg1);
				} else {
					Toast.makeText(this.activity.getApplicationContext(), R.string.gallery_photo_error, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (msg.what == -99) {
			this.activity.hideTimer.start();
		}
		return false;
	}
	
}
