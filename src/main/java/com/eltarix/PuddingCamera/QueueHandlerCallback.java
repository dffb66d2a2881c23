package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Ends a pending upload or post on the pager: the progress goes and the message (arg1, a string
 * id) tells how it went.
 */
final class QueueHandlerCallback implements Handler.Callback {
	final NewImageInfoActivity activity;

	QueueHandlerCallback(NewImageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.progressBar.setVisibility(View.GONE);
		activity.messageView.setText(msg.arg1);
		return true;
	}
}
