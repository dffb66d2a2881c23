package com.eltarix.PuddingCamera;

/**
 * Keeps the adapter's deleteSelected call on the UI thread.
 */
final class GalleryRefreshRunnable implements Runnable {
	final GalleryDeleteTask task;
	
	GalleryRefreshRunnable(GalleryDeleteTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.handler.activity.adapter.deleteSelected();
	}
	
}
