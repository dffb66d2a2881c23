/*
 * Broadcast receiver bound to one UploadService; any intent it receives stops that service, and
 * the intent's contents are ignored.
 */
package com.eltarix.PuddingCamera.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The stop broadcast ends the upload service (it saves its queue as it goes).
 */
final class StopReceiver extends BroadcastReceiver {
	final UploadService service;

	StopReceiver(UploadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		service.stopSelf();
	}
}
