/*
 * Runs under UploadService.lock, so polling the queue and starting an upload cannot interleave
 * with addUpload offering to it.
 */
package com.eltarix.PuddingCamera.Service;

/**
 * Starts the next queued upload when none is in flight (ProgressCallback runs it again when one
 * ends); an empty queue starts the count of uploads over.
 */
final class UploadLoop implements Runnable {
	final UploadService service;

	UploadLoop(UploadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		synchronized (UploadService.lock) {
			// Returns if the service has stopped, has no queue or has an upload in flight (state
			// other than 2), so extra posts do nothing.
			if (!service.running || service.pending == null || service.uploadState != 2) {
				return;
			}
			UploadData next = (UploadData) service.pending.poll();
			if (next == null) {
				// The queue is drained: the index and the statuses restart from empty.
				UploadService.resetIndex(service);
				service.statuses.clear();
				return;
			}
			UploadService.startUpload(service, next);
		}
	}
}
