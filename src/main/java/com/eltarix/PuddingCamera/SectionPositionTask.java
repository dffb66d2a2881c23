/*
 * Walks the first count date slots of NewGalleryActivity.items on the calling thread. It numbers
 * their list rows and counts their photos, then publishes the per-date last-photo indices to
 * AppConfig.sectionPositions before it messages the activity's handler.
 */
package com.eltarix.PuddingCamera;

import com.eltarix.PuddingCamera.model.PhotoSlot;

import java.util.ArrayList;

/**
 * Fills the section positions of the date list: for each date the index of its last photo, and
 * the list row of its header (the slot's position). Then tells the activity (message 4).
 */
final class SectionPositionTask implements Runnable {
	final NewGalleryActivity activity;
	final int count;

	SectionPositionTask(NewGalleryActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void run() {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		int photos = 0;
		int row = 0;
		for (int i = 0; i < count; i++) {
			PhotoSlot slot = NewGalleryActivity.items.get(i);
			slot.setPosition(row);
			// Each date takes one header row plus its page rows, so dates with 2 and 3 pages start
			// at rows 0 and 3.
			row += 1 + slot.getPageCount();
			photos += slot.getCount();
			// The running photo total minus one: dates of 2 and 3 photos give indices 1 and 4.
			positions.add(photos - 1);
		}
		AppConfig.sectionPositions = positions;
		activity.handler.sendEmptyMessage(4);
	}
}
