/*
 * Runs on the handler that the uploader reports to and updates UploadService's shared fields.
 * Progress is passed on with the current file id. A finished upload marks the service idle,
 * records its outcome at currentIndex in statuses and posts UploadLoop after 100 ms.
 */
package com.eltarix.PuddingCamera.Service;

import android.os.Handler;
import android.os.Message;

/**
 * What the uploader (send.Sender) reports: progress (0) goes to the clients; the end of an upload
 * (1 done, 2 failed) is noted in its status (2 done, 3 failed) and the next one is started.
 * Reports that arrive after the service ended are dropped.
 */
final class ProgressCallback implements Handler.Callback {
	final UploadService service;

	ProgressCallback(UploadService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (service.uploader == null) {
			// the service has ended; its queue is saved
		} else if (msg.what == 0) {
			UploadService.notifyProgress(service, service.currentFileId, msg.arg1);
		} else {
			// State 2 is the value UploadLoop requires before it polls the queue, so it is set
			// before the loop is posted.
			service.uploadState = 2;
			service.statuses.set(service.currentIndex, msg.what == 1 ? 2 : 3);
			// With no handler, the next upload is not scheduled from here.
			if (service.handler != null) {
				service.handler.postDelayed(service.loopTask, 100);
			}
		}
		return true;
	}
}
