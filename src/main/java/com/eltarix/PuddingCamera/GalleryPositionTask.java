/*
 * Computes a photo's position on a worker thread by counting the photos after its id. It sends the
 * count as arg1 of message 4 to adapterHandler.
 */
package com.eltarix.PuddingCamera;

final class GalleryPositionTask implements Runnable {
	final GalleryMessageHandler handler;
	final long id;
	
	GalleryPositionTask(GalleryMessageHandler handler, long id) {
		this.handler = handler;
		this.id = id;
	}

	@Override
	public final void run() {
		int position = GalleryDatabase.getInstance().countPhotosAfter(id);
		handler.activity.adapterHandler.obtainMessage(4, position, 0).sendToTarget();
	}
	
}
