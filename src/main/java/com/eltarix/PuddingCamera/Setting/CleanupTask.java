/*
 * The null and isShowing checks let it run whether or not the dialog was ever created or shown.
 */
package com.eltarix.PuddingCamera.Setting;

/**
 * Dismisses the login screen's loading dialog while it shows; running it again does nothing.
 */
final class CleanupTask implements Runnable {
	final LoginActivity activity;

	CleanupTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
