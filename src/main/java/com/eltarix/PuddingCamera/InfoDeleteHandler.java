/*
 * Deletes the photo shown in the info view. Message 0 shows a progress dialog and starts
 * InfoDeleteTask on a new thread. Message 1, sent when that task ends, refreshes the page adapter
 * and the displayed photo details.
 */
package com.eltarix.PuddingCamera;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.eltarix.util.DialogUtils;

final class InfoDeleteHandler implements Handler.Callback {
	final GalleryInfoActivity activity;
	
	InfoDeleteHandler(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			Dialog dialog = DialogUtils.createProgressDialog(this.activity, this.activity.getString(R.string.picture_delete_message), false);
			dialog.show();
			
			Thread thread = new Thread(new InfoDeleteTask(this, dialog));
			thread.start();
		} else if (msg.what == 1) {
			this.activity.photoAdapter.notifyChanged();
			this.activity.showItemInfo();
		}
		return false;
	}
	
}
