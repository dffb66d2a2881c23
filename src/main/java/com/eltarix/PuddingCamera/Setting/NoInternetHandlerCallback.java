/*
 * Handler callback that drops the loading dialog and then swaps the login screen's layout: the
 * Korean offline layout when AppConfig.language is "ko", the default one otherwise.
 */
package com.eltarix.PuddingCamera.Setting;

import android.os.Handler;
import android.os.Message;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.R;

/**
 * The login page could not be reached: the offline layout replaces it, as when the screen opens
 * without a network.
 */
final class NoInternetHandlerCallback implements Handler.Callback {
	final LoginActivity activity;

	NoInternetHandlerCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The dialog goes first, so it does not stay over the new layout.
		activity.cleanupTask.run();
		activity.setContentView("ko".equals(AppConfig.language) ? R.layout.activity_nointernet_kr : R.layout.activity_nointernet);
		return true;
	}
}
