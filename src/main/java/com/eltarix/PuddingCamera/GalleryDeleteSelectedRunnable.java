/*
 * Deletes the adapter's selected photos; GalleryDeleteTask runs it on the UI thread.
 */
package com.eltarix.PuddingCamera;

final class GalleryDeleteSelectedRunnable implements Runnable {
	final GalleryDeleteTask task;
	
	GalleryDeleteSelectedRunnable(GalleryDeleteTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		this.task.handler.activity.adapter.deleteSelected();
	}
	
}
