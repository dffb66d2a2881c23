/*
 * Declares the calls that clients of the upload queue may make on the binder; UploadServiceStub
 * implements them by acting on UploadService.
 */
package com.eltarix.PuddingCamera.Service;

import android.os.Binder;

/**
 * The upload queue as its clients see it: what UploadService.onBind returns. A Binder, as an AIDL
 * stub would be; the service runs in the app's process and clients call it directly.
 */
public abstract class IUploadService extends Binder {
	/** Queues the photo of this gallery row (its file at path) for upload. */
	public abstract void addUpload(long fileId, String path);

	/** The callback hears the progress of each upload. */
	public abstract void registerCallback(IUploadCallback callback);

	/**
	 * Removes a callback added by registerCallback, so it no longer hears progress.
	 */
	public abstract void unregisterCallback(IUploadCallback callback);
}
