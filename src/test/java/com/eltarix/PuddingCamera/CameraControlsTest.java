/*
 * Robolectric tests for the camera screen, with the HostCamera and HostSurfaceView shadows in
 * landscape. Each test seeds the preferences and the camera's parameter string through launch,
 * then starts the app the way the launcher does via AppHost. It drives a control with clicks,
 * dispatched touch events or keys, runs the looper, and checks the preferences, the camera
 * parameters and the visible views. Touch gestures are built by event, tap and fling, which set
 * explicit event times.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.Setting.SettingActivity;
import com.eltarix.util.StoreIntents;
import com.eltarix.view.DrawItemGroup;
import com.eltarix.view.DrawItemView;
import com.eltarix.view.SnsGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowProcess;

/** The controls of the camera screen, each from its button, touch or key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = {HostCamera.class, HostSurfaceView.class})
public class CameraControlsTest {
	// Flattened camera parameters handed to HostCamera: flash modes auto, on and off, focus modes
	// auto and fixed, and exposure compensation from -4 to 4.
	private static final String FLASH_DEVICE = "flash-mode-values=auto,on,off;focus-mode-values=auto,fixed;"
			+ "max-exposure-compensation=4;min-exposure-compensation=-4";
	private CameraActivity camera;

	// Resets the saved preferences to a known state before every launch. Flash starts at 2, so the
	// first flash click wraps to 0, and the exposure starts at 0.
	private void launch(boolean front, String device) throws Exception {
		AppHost.addCameras(front);
		HostCamera.device = device;
		AppPrefs.setCameraType(RuntimeEnvironment.getApplication(), 0);
		AppPrefs.setFlashMode(RuntimeEnvironment.getApplication(), 2);
		AppPrefs.setExposureValue(RuntimeEnvironment.getApplication(), 0);
		AppPrefs.setCameraMode(RuntimeEnvironment.getApplication(), 0);
		AppPrefs.setFilmMode(RuntimeEnvironment.getApplication(), 0);
		camera = AppHost.launchCamera().get();
	}

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void switchOpensTheFrontCamera() throws Exception {
		// An empty flash mode list must hide the flash button.
		launch(true, "flash-mode-values=");
		assertNotEquals("no flash modes: flash hidden", View.VISIBLE, camera.flashMode.getVisibility());
		// Switching cameras must reopen id 1, save that choice, restart the preview on the same
		// surface holder and enable the switch button again.
		camera.findViewById(R.id.btnCameraCha).performClick();
		AppHost.idle();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(1, AppPrefs.getCameraType(app()));
		ShadowCamera front = shadowOf(camera.camera);
		assertTrue(front.isPreviewing());
		assertEquals(camera.cameraPreview.surfaceHolder, front.getPreviewDisplay());
		assertTrue("switch enabled again", camera.cameraChange.isEnabled());
		// The btnSelf button is gone while the front camera is in use.
		assertEquals(View.GONE, camera.findViewById(R.id.btnSelf).getVisibility());
	}

	@Test
	public void flashCyclesAutoOnOff() throws Exception {
		launch(false, FLASH_DEVICE);
		// Although auto is listed among the supported focus modes, the screen is expected to set
		// fixed.
		assertEquals("focus mode from the supported focus modes", "fixed", camera.camera.getParameters().getFocusMode());
		String[] cycle = {"auto", "on", "off"};
		int[] icons = {R.drawable.btn_flash_auto, R.drawable.btn_flash_on, R.drawable.btn_flash_off};
		// Starting from the saved mode 2, three clicks step through 0, 1 and 2. Each step must
		// agree in the preference, the camera's flash mode and the button's icon.
		for (int i = 0; i < 3; i++) {
			camera.flashMode.performClick();
			AppHost.idle();
			assertEquals(i, AppPrefs.getFlashMode(app()));
			assertEquals(cycle[i], camera.camera.getParameters().getFlashMode());
			assertEquals(icons[i], shadowOf(camera.flashMode.getDrawable()).getCreatedFromResId());
		}
		// a flash with no auto mode only goes on and off
		launch(false, "flash-mode-values=on,off");
		// Starting from 2, a flash without auto skips 0: the clicks give 1, 2 and 1 again.
		for (int mode : new int[] {1, 2, 1}) {
			camera.flashMode.performClick();
			AppHost.idle();
			assertEquals(mode, AppPrefs.getFlashMode(app()));
			assertEquals(cycle[mode], camera.camera.getParameters().getFlashMode());
		}
	}
	@Test
	public void dialTapShowsStripAndFlingStepsExposure() throws Exception {
		launch(false, FLASH_DEVICE);
		// The dial is tapped only after the screen's opening animation has been drawn through.
		AppHost.drawFrames(camera, 500); // the screen's opening animation
		tap(camera.exposureDial, 30, 100);
		AppHost.drawFrames(camera, 500);
		assertTrue("strip shown", camera.touchLayerShown);
		// A downward fling from y 100 to y 300 raises the exposure by one step of 0.5, which the
		// camera receives as compensation 1; compensation is twice the dial value.
		fling(camera.exposureDial, 100, 300);
		AppHost.idle();
		assertEquals(0.5f, AppPrefs.getExposureValue(app()), 0f);
		assertEquals(1, camera.camera.getParameters().getExposureCompensation());
	}

	@Test
	public void dialTurnsRoundWithinTheCameraRange() throws Exception {
		launch(false, FLASH_DEVICE);
		AppHost.drawFrames(camera, 500);
		tap(camera.exposureDial, 30, 100);
		AppHost.drawFrames(camera, 500);
		// back from 0: -0.5 .. -2.0 reach the camera's minimum, then the dial comes round to +2.0
		int[] compensation = {-1, -2, -3, -4, 4};
		for (int expected : compensation) {
			// Each upward fling, from y 300 to y 100, lowers the dial by one step.
			fling(camera.exposureDial, 300, 100);
			AppHost.idle();
			assertEquals(expected, camera.camera.getParameters().getExposureCompensation());
		}
		assertEquals(2.0f, AppPrefs.getExposureValue(app()), 0f);
	}

	@Test
	public void dialStepsOnFromAValueBetweenItsSteps() throws Exception {
		launch(false, FLASH_DEVICE);
		// The 0.25 value is saved after the first launch, and the screen is launched again so that
		// it reads the new value at start.
		AppPrefs.setExposureValue(app(), 0.25f);
		camera = AppHost.launchCamera().get();
		AppHost.drawFrames(camera, 500);
		tap(camera.exposureDial, 30, 100);
		AppHost.drawFrames(camera, 500);
		fling(camera.exposureDial, 100, 300);
		AppHost.idle();
		// From 0.25 one step up is expected to give 0.5, not 0.75.
		assertEquals("shown as 0, one step up", 0.5f, AppPrefs.getExposureValue(app()), 0f);
	}

	@Test
	public void locationStaysOffWhileItsSettingIsOff() throws Exception {
		// The flag is saved before launch because the screen reads it when it starts.
		AppPrefs.setFlag(app(), "gps_enable", false);
		launch(false, FLASH_DEVICE);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// With the setting off, no location listener may be registered.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void touchAndFocusKeyFocusTheCamera() throws Exception {
		launch(false, FLASH_DEVICE);
		// The touch goes straight to the activity, and the focus view must show before the looper
		// runs.
		camera.onTouchEvent(event(MotionEvent.ACTION_DOWN, 400, 200, 0));
		assertEquals(View.VISIBLE, camera.focusView.getVisibility());
		AppHost.idle();
		assertTrue(shadowOf(camera.camera).hasRequestedAutoFocus());
		// The shutter stays disabled until the autofocus callback arrives; a successful callback
		// enables it again.
		assertFalse("controls wait for the focus", camera.findViewById(R.id.btnShutter).isEnabled());
		shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
		AppHost.idle();
		assertTrue(camera.findViewById(R.id.btnShutter).isEnabled());

		// The focus key must request autofocus as well.
		camera.onKeyDown(KeyEvent.KEYCODE_FOCUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FOCUS));
		AppHost.idle();
		assertTrue(shadowOf(camera.camera).hasRequestedAutoFocus());
	}

	@Test
	public void selfModeTakesThePictureOnTouch() throws Exception {
		launch(false, FLASH_DEVICE);
		// Resets the picture counter, which is static, so only pictures taken by this test are
		// counted.
		HostCamera.taken = 0;
		View self = camera.findViewById(R.id.selfCamera);
		camera.findViewById(R.id.btnSelf).performClick();
		assertEquals(View.VISIBLE, self.getVisibility());
		assertEquals(View.INVISIBLE, camera.findViewById(R.id.controlView).getVisibility());
		camera.findViewById(R.id.btnSelfBack).performClick();
		assertEquals(View.INVISIBLE, self.getVisibility());
		assertEquals(View.VISIBLE, camera.findViewById(R.id.controlView).getVisibility());

		camera.findViewById(R.id.btnSelf).performClick();
		// In self mode a touch hides the self overlay, and the picture is taken only after the
		// autofocus callback succeeds.
		camera.onTouchEvent(event(MotionEvent.ACTION_DOWN, 400, 200, 0));
		AppHost.idle();
		assertEquals(View.INVISIBLE, self.getVisibility());
		shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
		AppHost.idle();
		assertEquals(1, HostCamera.taken);
	}

	@Test
	public void panelPicksModeAndFilm() throws Exception {
		launch(false, FLASH_DEVICE);
		// Opening the panel stops the preview, and the camera surface must still hold exactly one
		// PuddingPreview.
		camera.findViewById(R.id.cameraImage).performClick();
		AppHost.idle();
		assertTrue(camera.isSettingView);
		assertFalse("preview stopped", shadowOf(camera.camera).isPreviewing());
		assertEquals("one preview", 1, previews());
		CameraSetting panel = panel();

		// A downward fling on the camera image selects mode 1 both in the panel row and in the
		// saved preference.
		fling(camera.cameraImage, 100, 300);
		AppHost.idle();
		assertEquals(1, AppPrefs.getCameraMode(app()));
		assertEquals(1, panel.verticalGroup.getSelectedItem());

		View film = filmItem(panel, 3);
		// Tapping the film item tagged 3 saves film mode 3 and selects it in the horizontal row.
		tap(film, 10, 10);
		AppHost.idle();
		assertEquals(3, AppPrefs.getFilmMode(app()));
		assertEquals(3, ((DrawItemGroup) panel.findViewById(R.id.gHorizontal)).getSelectedItem());

		panel.findViewById(R.id.btnBack).performClick();
		AppHost.idle();
		assertFalse(camera.isSettingView);
		assertTrue("preview restarted", shadowOf(camera.camera).isPreviewing());
		// Closing the panel restarts the preview without adding a second PuddingPreview.
		assertEquals(1, previews());
	}

	@Test
	public void cameraRowWrapsRoundThroughTheGuide() throws Exception {
		launch(false, FLASH_DEVICE);
		camera.findViewById(R.id.cameraImage).performClick();
		AppHost.idle();
		CameraSetting panel = panel();
		// up: 0 -> guide -> 7; down: 7 -> guide -> 0 -> 1
		int[][] steps = {{0, 99, 0}, {0, 7, 7}, {1, 99, 7}, {1, 0, 0}, {1, 1, 1}};
		for (int[] step : steps) {
			fling(camera.cameraImage, 300, step[0] == 1 ? 500 : 100);
			AppHost.idle();
			assertEquals(step[1], panel.verticalGroup.getSelectedItem());
			assertEquals("the guide is no mode", step[2], AppPrefs.getCameraMode(app()));
		}
	}

	@Test
	public void guidePagesFlipAndDownloadGoesToTheStore() throws Exception {
		launch(false, FLASH_DEVICE);
		camera.findViewById(R.id.cameraImage).performClick();
		AppHost.idle();
		CameraSetting panel = panel();
		fling(camera.cameraImage, 300, 100); // to the guide entry
		AppHost.idle();
		assertEquals(99, panel.verticalGroup.getSelectedItem());
		panel.findViewById(R.id.more_filter).performClick();
		AppHost.idle();
		// The more_filter button puts the static cameraMode at 2 and shows guide page 1.
		assertEquals(2, CameraActivity.cameraMode);
		assertEquals(1, shownPage(panel));
		for (int page = 2; page <= 5; page++) {
			panel.nextButton.performClick();
			AppHost.idle();
			assertEquals(page, shownPage(panel));
		}
		// The next button disappears on page 5, and the back button returns from page 5 to page 4.
		assertEquals("no page after 5", View.GONE, panel.nextButton.getVisibility());
		panel.backButton.performClick();
		AppHost.idle();
		assertEquals(4, shownPage(panel));

		panel.freeDownloadButton.performClick();
		// The download button starts the store search intent; the test compares only the data of
		// the started activity.
		assertEquals(StoreIntents.getSearchIntent(app()).getData(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
		camera.onBackPressed();
		AppHost.idle();
		// Back while the guide is open closes the guide and sets cameraMode to 1 rather than
		// quitting the app.
		assertEquals("Back closes the guide", 1, CameraActivity.cameraMode);
	}

	@Test
	public void backAndCameraErrorQuitTheApp() throws Exception {
		launch(false, FLASH_DEVICE);
		camera.onBackPressed();
		AppHost.idle();
		// Back on the camera screen shows a dialog, and its positive button kills the app's own
		// process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// The killed-process record is cleared so that the second check sees only the kill caused
		// by message 100.
		ShadowProcess.clearKilledProcesses();
		CameraActivity.cameraHandler.sendEmptyMessage(100);
		AppHost.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void settingsAndGalleryButtonsOpenTheirScreens() throws Exception {
		launch(false, FLASH_DEVICE);
		camera.findViewById(R.id.btnSetting).performClick();
		// Each getNextStartedActivity call removes the start it returns, so the two assertions
		// check the two clicks in order.
		assertEquals(SettingActivity.class.getName(),
				shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		camera.findViewById(R.id.btnGallery).performClick();
		assertEquals(GalleryInfoActivity.class.getName(),
				shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
	}

	private CameraSetting panel() {
		// The panel is an embedded activity of the camera screen, registered under the id
		// CameraSetting.
		return (CameraSetting) camera.getLocalActivityManager().getActivity("CameraSetting");
	}

	private int previews() {
		int count = 0;
		for (int i = 0; i < camera.cameraSurfaceVG.getChildCount(); i++) {
			// Counts only the PuddingPreview children; other views on the camera surface are
			// ignored.
			count += camera.cameraSurfaceVG.getChildAt(i) instanceof PuddingPreview ? 1 : 0;
		}
		return count;
	}

	private static View filmItem(CameraSetting panel, int tag) {
		ViewGroup row = (ViewGroup) panel.findViewById(R.id.gHorizontal);
		for (int i = 0; i < row.getChildCount(); i++) {
			ViewGroup layout = (ViewGroup) row.getChildAt(i);
			for (int j = 0; j < layout.getChildCount(); j++) {
				View item = layout.getChildAt(j);
				// Searches two levels deep, a row of layouts each holding DrawItemViews, and
				// compares each item's tag with the boxed int; it throws if no item matches.
				if (item instanceof DrawItemView && ((DrawItemView) item).getItemTag().equals(tag)) {
					return item;
				}
			}
		}
		throw new AssertionError("no film " + tag);
	}

	private static int shownPage(CameraSetting panel) {
		// The page of whichever SnsGuideView the switcher currently shows.
		return ((SnsGuideView) panel.contentSwitcher.getCurrentView()).getPage();
	}

	private static MotionEvent event(int action, float x, float y, long at) {
		// The down time is the current uptime, and the event time is that down time plus at, so
		// one gesture's events keep their relative timing.
		long down = SystemClock.uptimeMillis();
		return MotionEvent.obtain(down, down + at, action, x, y, 0);
	}

	private static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y, 0));
		// The release comes 50 ms after the press at the same point, so the gesture is read as a
		// tap.
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y, 50));
	}

	/** A quick vertical swipe from y0 to y1. */
	private static void fling(View view, float y0, float y1) {
		// The x position stays at 30, and the pointer covers the whole distance in 20 ms with a
		// move event at the midpoint, which is fast enough to count as a fling.
		view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 30, y0, 0));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, (y0 + y1) / 2, 10));
		view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 30, y1, 20));
	}
}
