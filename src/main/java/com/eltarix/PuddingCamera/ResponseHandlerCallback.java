package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

/**
 * The reply to the text post (upload mode 2): status 200 is done, anything else failed; shown
 * through the queue handler.
 */
final class ResponseHandlerCallback implements Handler.Callback {
	final NewImageInfoActivity activity;

	ResponseHandlerCallback(NewImageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean done = msg.getData().getInt("STATUS") == 200;
		activity.queueHandler.obtainMessage(0, done ? R.string.upload_done : R.string.upload_failed, 0).sendToTarget();
		return true;
	}
}
