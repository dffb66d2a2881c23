/*
 * Turns the uploader's messages into feedback on NewImageInfoActivity: message 0 shows its
 * progress bar, and any other message is relayed to its queue handler as message 0 with a string
 * resource in arg1.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * The pager's upload (send.Sender): 0 while it runs; 1 done (the row has its post number) or 2
 * failed, both shown through the queue handler.
 */
final class SendHandlerCallback implements Handler.Callback {
	final NewImageInfoActivity activity;

	SendHandlerCallback(NewImageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.progressBar.setVisibility(View.VISIBLE);
		} else {
			// Any what other than 1, an unknown value included, is reported as a failure.
			activity.queueHandler.obtainMessage(0, msg.what == 1 ? R.string.upload_done : R.string.upload_failed, 0).sendToTarget();
		}
		return true;
	}
}
