package com.eltarix.PuddingCamera;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eltarix.PuddingCamera.model.Photo;

/**
 * Main-thread callback of the date list: 4 when SectionPositionTask has filled the section
 * positions, 3 when a photo in the rows is tapped (opens the pager at that photo).
 */
final class MessageCallback implements Handler.Callback {
	final NewGalleryActivity activity;

	MessageCallback(NewGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 4) {
			activity.initViews();
		} else if (msg.what == 3) {
			// The position counts the newer photos, as the live grid does.
			AppConfig.currentPos = GalleryDatabase.getInstance().countPhotosAfter(((Photo) msg.obj).getId());
			activity.startActivity(new Intent(activity, NewImageInfoActivity.class));
		}
		return false;
	}
}
