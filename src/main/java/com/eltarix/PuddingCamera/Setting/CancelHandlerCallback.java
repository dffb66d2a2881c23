/*
 * Handler callback that finishes LoginActivity for any message it gets, reading none of its what,
 * args or data.
 */
package com.eltarix.PuddingCamera.Setting;

import android.os.Handler;
import android.os.Message;

/**
 * Cancelling the loading dialog closes the login screen (its result stays RESULT_CANCELED).
 */
final class CancelHandlerCallback implements Handler.Callback {
	final LoginActivity activity;

	CancelHandlerCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.finish();
		return true;
	}
}
