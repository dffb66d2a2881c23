/*
 * Handles gallery UI messages. Messages 1 and 2 mark a photo as selected or deselected while the
 * menu is visible, and message 5 matches the edit button to the item count. Opening a tapped photo
 * takes two steps. Message 3 stores the photo, shows the loading dialog and starts
 * GalleryPositionTask, which counts the photo's position off the UI thread. Message 4 then opens
 * GalleryInfoActivity at that position.
 */
package com.eltarix.PuddingCamera;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eltarix.PuddingCamera.model.Photo;

final class GalleryMessageHandler implements Handler.Callback {
	final GalleryActivity activity;
	
	GalleryMessageHandler(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.overlayManager.isMenuVisible()) {
				activity.overlayManager.setPhotoSelected(true);
				
				int selectedCount = activity.adapter.getSelectedCount();
				if (selectedCount > 0) {
					// Six or more selected photos disable the menu and one to five enable it. With
					// zero selected, the menu's enabled state is left as it was.
					if (selectedCount > 5) {
						activity.overlayManager.setMenuEnabled(false);
					} else {
						activity.overlayManager.setMenuEnabled(true);
					}
				}
			}
		} else if (msg.what == 2) {
			if (activity.overlayManager.isMenuVisible()) {
				activity.overlayManager.setPhotoSelected(false);
			}
		} else if (msg.what == 3) {
			activity.showDialog(GalleryActivity.DIALOG_LOADING);
			activity.selectedItem = (Photo)msg.obj;
			long sourceId = activity.selectedItem.getId();
			// Look up the photo's position off the UI thread, then open it (message 4)
			new Thread(new GalleryPositionTask(this, sourceId)).start();
			// The photo stays in selectedItem, so the message no longer needs to hold it.
			msg.obj = null;
		} else if (msg.what == 4) {
			Intent intent = new Intent(this.activity, GalleryInfoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// arg1 carries the position sent with message 4, as GalleryPositionTask computes it.
			intent.putExtra("MOVE_POSITION", msg.arg1);
			activity.startActivity(intent);
			
			AnalyticsTracker.getInstance().trackPage(1008);
		} else if (msg.what == 5) {
			if (activity.adapter.getCount() <= 0) {
				activity.editButton.setEnabled(false);
			} else {
				activity.editButton.setEnabled(true);
			}
		}
		return false;
	}
	
}
