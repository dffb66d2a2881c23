/*
 * Handles the message with code 1 that reports a saved photo. It copies the saved path and row id
 * into the camera activity, refreshes the latest thumbnail and adds the image to the gallery. It
 * then closes the progress dialog and turns orientation tracking back on.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

import com.eltarix.util.Logger;

final class CameraMessageHandler implements Handler.Callback {
	final CameraActivity activity;
	
	CameraMessageHandler(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			String title = msg.getData().getString("filename");
			String path = msg.getData().getString("filedir");
			String url = msg.getData().getString("path");
			// picPath and url both come from the "path" entry.
			activity.picPath = msg.getData().getString("path");
			activity.savedRowId = msg.getData().getLong("rowId");
			
			Logger.logDebug("rowId:" + activity.savedRowId);
			
			activity.loadLatestThumbnail(title);
			activity.addImageToGallery(title, path, url);
			
			activity.dismissProgress();
			activity.orientationEvent.enable();
			msg.getData().clear();
		}
		// Returning false lets the owning Handler's own handleMessage see the message too.
		return false;
	}
	
}
