/*
 * Starts a popular-photos fetch on creation and runs LauncherWaitTask on a new thread at each
 * resume; startCamera opens CameraActivity with a fade and closes this screen.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltarix.PuddingCamera.model.PopularPhotos;

public class LauncherAcitivity extends Activity {

	long startTime;
	long endTime;
	private Runnable launchTask = new LauncherWaitTask(this);

	void startCamera() {
		Intent intent = new Intent(this, CameraActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PopularPhotos.getInstance().fetch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread starts on every resume, so returning to this screen runs the task again.
		new Thread(launchTask).start();
	}
}
