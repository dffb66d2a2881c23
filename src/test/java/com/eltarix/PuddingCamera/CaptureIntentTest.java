/*
 * Runs the camera as another app's ACTION_IMAGE_CAPTURE target, in landscape, with the camera and
 * surface shadowed. requestAndShoot resolves the request the way the system would, shoots through
 * the shutter and autofocus, then starts the result screen that the camera launched for a result.
 * The test owns both activities, so returnResult carries the result screen's code and intent back
 * into the camera by hand. Only after that does the camera react to OK or Cancel. The last test
 * sends the request to a camera that is already running and checks that a stop and restart keep
 * it.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Another app asks for a photo with ACTION_IMAGE_CAPTURE and gets it in its EXTRA_OUTPUT file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = {HostCamera.class, HostSurfaceView.class})
public class CaptureIntentTest {
	// The caller's target file in the app cache, passed as EXTRA_OUTPUT; the OK test reads the
	// saved photo's size from it.
	private File output;
	private CameraActivity camera;

	/** The caller's request, resolved through the manifest as the system does; the picture taken. */
	private CameraIntentActivity requestAndShoot() throws Exception {
		AppHost.addCameras(false);
		AppHost.disableSandboxActivities();
		HostCamera.picture = ShotTest.jpeg(640, 480);
		output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "caller.jpg");
		Intent request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		request.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		// resolveActivity with no flags returns the manifest activity that matches the action;
		// setting its component makes the intent explicit so AppHost.start can build that
		// activity.
		ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(request, 0).activityInfo;
		request.setComponent(new ComponentName(target.packageName, target.name));
		camera = AppHost.<CameraActivity>start(request).get();
		// 8 is View.GONE.
		assertEquals("settings hidden for a capture request", 8, camera.findViewById(R.id.btnSetting).getVisibility());

		camera.findViewById(R.id.btnShutter).performClick();
		AppHost.idle();
		// Reports a successful autofocus to the callback the app set on its camera, so the shot
		// can go on; the next line then waits up to 10 seconds for the result screen to be
		// started.
		shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
		assertTrue(AppHost.idleUntil(() -> shadowOf(camera).peekNextStartedActivityForResult() != null, 10000));
		ShadowActivity.IntentForResult next = shadowOf(camera).getNextStartedActivityForResult();
		// The camera recognises the returning result by this request code.
		assertEquals(CameraActivity.captureRequestCode, next.requestCode);
		CameraIntentActivity result = AppHost.<CameraIntentActivity>start(next.intent).get();
		assertNotNull("shows the photo", ((ImageView) result.findViewById(R.id.imgPhoto)).getDrawable());
		return result;
	}

	private void returnResult(Activity result) {
		// Uses a copy of the result screen's own intent as the request intent, and must run after
		// the button click, which is what sets the result code and result intent.
		shadowOf(camera).receiveResult(new Intent(result.getIntent()), shadowOf(result).getResultCode(),
				shadowOf(result).getResultIntent());
	}

	@Test
	public void okHandsThePhotoToTheCaller() throws Exception {
		CameraIntentActivity result = requestAndShoot();
		result.findViewById(R.id.btnOk).performClick();
		assertTrue(result.isFinishing());
		returnResult(result);
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		assertTrue(camera.isFinishing());
		// The host's picture is 640x480, and the caller's file holds 1280x960, twice each side.
		ShotTest.assertSize(1280, 960, output.getPath());
	}

	@Test
	public void cancelReturnsToTheRunningCamera() throws Exception {
		CameraIntentActivity result = requestAndShoot();
		result.findViewById(R.id.btnCancel).performClick();
		assertTrue(result.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(result).getResultCode());
		returnResult(result);
		assertFalse(camera.isFinishing());
		// After a cancel the camera stays open and its shutter is usable again for another shot.
		assertTrue(camera.findViewById(R.id.btnShutter).isEnabled());
	}

	@Test
	public void requestToTheRunningCameraOutlivesStopAndStart() throws Exception {
		AppHost.addCameras(false);
		ActivityController<CameraActivity> running = AppHost.launchCamera();
		// Delivers the capture request to a camera already in the foreground instead of launching
		// a new one; the pause, stop, restart and resume that follow must not clear
		// isCaptureIntent.
		running.newIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		running.pause().stop().restart().resume();
		AppHost.idle();
		assertTrue("still a capture request", running.get().isCaptureIntent);
	}
}
