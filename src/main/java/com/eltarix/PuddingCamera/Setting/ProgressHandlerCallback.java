/*
 * Handler callback that runs LoginActivity's cleanup task for every message, whatever its what or
 * data.
 */
package com.eltarix.PuddingCamera.Setting;

import android.os.Handler;
import android.os.Message;

/**
 * A reply to the login screen's loader ends its loading dialog.
 */
final class ProgressHandlerCallback implements Handler.Callback {
	final LoginActivity activity;

	ProgressHandlerCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.cleanupTask.run();
		return true;
	}
}
