/*
 * Deletes the selected gallery photos in two messages. Message 0 shows a progress dialog and
 * starts GalleryDeleteTask on a new thread. Message 1, which that task sends when it ends, clears
 * the selection, refreshes the adapter and re-enables the menu.
 */
package com.eltarix.PuddingCamera;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.eltarix.util.DialogUtils;

final class GalleryDeleteHandler implements Handler.Callback {
	final GalleryActivity activity;
	
	GalleryDeleteHandler(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			Dialog dialog = DialogUtils.createProgressDialog(activity, activity.getString(R.string.picture_delete_message), false);
			dialog.show();
			
			new Thread(new GalleryDeleteTask(this, dialog)).start();
		} else if (msg.what == 1) {
			activity.clearSelection();
			activity.adapter.notifyDataSetChanged();
			
			// An empty gallery leaves nothing to edit, so zero items disables the edit button.
			if (activity.adapter.getCount() <= 0) {
				activity.editButton.setEnabled(false);
			} else {
				activity.editButton.setEnabled(true);
			}
			activity.overlayManager.setMenuEnabled(true);
		}
		return false;
	}
	
}
