package com.eltarix.PuddingCamera;

import com.eltarix.PuddingCamera.model.Photo;

import java.util.ArrayList;

/**
 * Reads the photos of the old pager (newest first, as the gallery counts positions) off the UI
 * thread and hands the list to the activity's list handler.
 */
final class LoadThread extends Thread {
	final NewImageInfoActivity activity;
	final ArrayList list;

	LoadThread(NewImageInfoActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public void run() {
		ArrayList<Photo> photos = GalleryDatabase.getInstance().getRecentPhotos(5000);
		if (photos != null) {
			list.addAll(photos);
		}
		activity.listHandler.obtainMessage(0, list).sendToTarget();
	}
}
