/*
 * Declares the one notification the upload queue sends to its listeners; as an IInterface method,
 * a call may throw RemoteException.
 */
package com.eltarix.PuddingCamera.Service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A client of the upload queue: progress (0 to 100) of the photo with this row id, and how many
 * uploads still wait.
 */
public interface IUploadCallback extends IInterface {
	void onProgress(long fileId, int progress, int waiting) throws RemoteException;
}
