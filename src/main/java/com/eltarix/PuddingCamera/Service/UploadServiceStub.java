/*
 * Binder handed to clients. Each call acts directly on the fields of the UploadService it wraps:
 * the queue is guarded by UploadService.lock, and the callback list decides whether progress is
 * broadcast.
 */
package com.eltarix.PuddingCamera.Service;

/**
 * The upload queue's binder: queues uploads and keeps the progress callbacks of UploadService.
 */
final class UploadServiceStub extends IUploadService {
	final UploadService service;

	UploadServiceStub(UploadService service) {
		this.service = service;
	}

	@Override
	public void addUpload(long fileId, String path) {
		UploadData data = new UploadData();
		data.fileId = fileId;
		data.path = path;
		synchronized (UploadService.lock) {
			// Offered under the same lock that UploadLoop polls under.
			service.pending.offer(data);
		}
		// If an upload is in flight, the posted loop returns without taking this item; the post
		// that ProgressCallback makes later picks it up.
		if (service.handler != null) {
			service.handler.postDelayed(service.loopTask, 100);
		}
	}

	@Override
	public void registerCallback(IUploadCallback callback) {
		service.callbacks.register(callback);
		service.broadcasting = true;
	}

	@Override
	public void unregisterCallback(IUploadCallback callback) {
		service.callbacks.unregister(callback);
		// broadcasting turns false only when the last callback is removed.
		service.broadcasting = service.callbacks.getRegisteredCallbackCount() > 0;
	}
}
