/*
 * Handler callback that runs LoginActivity's cleanup task for any message and ignores the
 * message's contents.
 */
package com.eltarix.PuddingCamera.Setting;

import android.os.Handler;
import android.os.Message;

/**
 * A login page has finished loading: its loading dialog goes.
 */
final class PageHandlerCallback implements Handler.Callback {
	final LoginActivity activity;

	PageHandlerCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.cleanupTask.run();
		return true;
	}
}
