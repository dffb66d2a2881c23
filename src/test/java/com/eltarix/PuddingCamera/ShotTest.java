/*
 * Drives the capture path on the camera screen, with HostCamera and HostSurfaceView as shadows;
 * HostCamera.picture holds the frame each shot yields, and HostCamera.taken counts the shots.
 * Tests set prefs before launching, press the shutter (or touch the preview in self mode), fire
 * the autofocus callback in single-frame modes, and idle until a thumbnail or database row
 * appears. They then read the saved full-size, 402-wide and 248-wide JPEGs, the gallery row, the
 * EXIF data, the media-store insert and the analytics records. savedSizesFollowPhotoSizeSetting
 * skips the UI and drives CaptureManager directly.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Taking a picture from the camera screen: files, gallery row, media store row, thumbnail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = {HostCamera.class, HostSurfaceView.class})
public class ShotTest {
	private CameraActivity camera;

	/** Starts the app with the camera mode and photo size chosen in an earlier run. */
	private void launch(int cameraMode) throws Exception {
		AppHost.addCameras(false);
		AppPrefs.setCameraMode(RuntimeEnvironment.getApplication(), cameraMode);
		AppPrefs.setSaveFileSize(RuntimeEnvironment.getApplication(), "1280");
		// Every shot yields this 640x480 frame, left half red and right half blue; its 4:3 shape
		// sets the saved heights checked below.
		HostCamera.picture = jpeg(640, 480);
		HostCamera.taken = 0;
		camera = AppHost.launchCamera().get();
	}

	@Test
	public void shutterSavesPictureRowsAndThumbnail() throws Exception {
		gpsSetting(true);
		launch(0);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.5);
		fix.setLongitude(-122.25);
		shadowOf((LocationManager) camera.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		AppHost.idle();
		camera.findViewById(R.id.btnShutter).performClick();
		AppHost.idle();
		// In mode 0 the shot waits for autofocus, so firing its callback is what starts the
		// capture.
		shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
		assertTrue("saved", AppHost.idleUntil(() -> camera.thumbs.getDrawable() != null, 10000));

		Cursor row = GalleryDatabase.getInstance().queryPhotoById(camera.savedRowId);
		assertTrue(row.moveToFirst());
		String name = row.getString(row.getColumnIndexOrThrow("filename"));
		assertEquals(0, row.getInt(row.getColumnIndexOrThrow("camera")));
		assertEquals(AppConfig.filmMode, row.getInt(row.getColumnIndexOrThrow("film")));
		assertEquals(1280, row.getInt(row.getColumnIndexOrThrow("photosize")));
		// From 640x480 at the 1280 setting the result is 1280x960; the copies keep 4:3, so 402
		// wide gives 301 (301.5 rounded down) and 248 wide gives 186.
		assertSize(1280, 960, AppConfig.rootDir + "/" + name + ".jpg");
		assertSize(402, 301, AppConfig.bthDir + "/" + name + ".jpg");
		assertSize(248, 186, AppConfig.thumbnailDir + "/" + name + ".jpg");
		ExifInterface exif = new ExifInterface(AppConfig.rootDir + "/" + name + ".jpg");
		assertEquals("Pudding Camera", exif.getAttribute(ExifInterface.TAG_MODEL));

		List<ShadowContentResolver.InsertStatement> inserts =
				shadowOf(camera.getContentResolver()).getInsertStatements();
		// The last media-store insert is the one for this shot.
		ContentValues media = inserts.get(inserts.size() - 1).getContentValues();
		assertEquals(AppConfig.rootDir + "/" + name + ".jpg", media.getAsString("_data"));
		assertEquals(37.5, media.getAsDouble("latitude"), 1e-9);
		assertEquals(-122.25, media.getAsDouble("longitude"), 1e-9);
		// The negative longitude is stored with the W reference.
		assertEquals("W", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
		assertEquals("com.android.camera.NEW_PICTURE",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		Bitmap thumb = ((BitmapDrawable) camera.thumbs.getDrawable()).getBitmap();
		// The thumbnail shown on screen is the 248-wide copy.
		assertEquals(248, thumb.getWidth());
		assertTrue("controls back on", camera.findViewById(R.id.btnShutter).isEnabled());
	}

	@Test
	public void shutterShotAfterASelfShotIsTrackedAsAShutterShot() throws Exception {
		gpsSetting(false);
		launch(0);
		// The records list is cleared and read under the tracker's lock, as in the polling loop
		// below.
		synchronized (GoogleAnalyticsTracker.getInstance()) {
			GoogleAnalyticsTracker.getInstance().records.clear();
		}
		camera.findViewById(R.id.btnSelf).performClick();
		long down = SystemClock.uptimeMillis();
		// In self mode a touch on the screen starts the shot.
		camera.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, 200, 0));
		AppHost.idle();
		shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
		// Waits until saving has ended too, so the shutter press does not fall during the first
		// save.
		assertTrue("saved", AppHost.idleUntil(() -> camera.thumbs.getDrawable() != null && !AppConfig.saving, 10000));
		camera.findViewById(R.id.btnShutter).performClick();
		List<String> shots = new ArrayList<String>();
		// Each poll rebuilds the list from scratch until exactly two shot records exist.
		assertTrue(AppHost.idleUntil(() -> {
			shots.clear();
			synchronized (GoogleAnalyticsTracker.getInstance()) {
				for (String record : GoogleAnalyticsTracker.getInstance().records) {
					if (record.startsWith("page:/pudcam/app_enter_takePic")) {
						shots.add(record);
					}
				}
			}
			return shots.size() == 2;
		}, 5000));
		assertEquals(Arrays.asList("page:/pudcam/app_enter_takePicture_self", "page:/pudcam/app_enter_takePicture"), shots);
	}

	@Test
	public void fourFrameModeCountsDownAndLaysFramesInGrid() throws Exception {
		gpsSetting(false);
		launch(4);
		// Four-frame mode needs no autofocus callback; it counts down and takes its frames on its
		// own.
		camera.findViewById(R.id.btnShutter).performClick();
		assertTrue("saved", AppHost.idleUntil(() -> camera.thumbs.getDrawable() != null, 20000));
		assertEquals("one picture per frame, no autofocus", 4, HostCamera.taken);
		assertEquals(4, camera.frameNumber);
		String name = GalleryDatabase.getInstance().getLatestFilename();
		BufferedImage grid = assertSize(1280, 960, AppConfig.rootDir + "/" + name + ".jpg");
		// each frame (red left half, blue right half) fills its cell of the 2x2 grid
		assertRed(true, grid.getRGB(100, 100));
		// Each cell is 640x480: x=500 lies in the blue half (320..639) of the top-left cell, x=740
		// is 100 into the top-right cell, y=580 is in the bottom row, and (1180,900) lies in the
		// blue half of the bottom-right cell.
		assertRed(false, grid.getRGB(500, 100));
		assertRed(true, grid.getRGB(740, 100));
		assertRed(true, grid.getRGB(100, 580));
		assertRed(false, grid.getRGB(1180, 900));
	}

	@Test
	public void framesAndShapeFollowCameraMode() throws Exception {
		gpsSetting(false);
		launch(0);
		// mode, frames, full height (1280 wide), then x positions whose red/blue tell the layout
		int[][] modes = {{1, 1, 768, 100, 1000}, {5, 4, 960, 100, 1000}, {7, 3, 853, 100, 300, 500}};
		for (int[] mode : modes) {
			AppConfig.cameraMode = mode[0];
			HostCamera.taken = 0;
			int before = GalleryDatabase.getInstance().countPhotos();
			camera.findViewById(R.id.btnShutter).performClick();
			AppHost.idle();
			// Only single-frame modes wait for autofocus; multi-frame modes shoot on their own.
			if (mode[1] == 1) {
				shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
			}
			assertTrue("saved", AppHost.idleUntil(
					() -> GalleryDatabase.getInstance().countPhotos() > before && !AppConfig.saving, 20000));
			assertEquals("frames in mode " + mode[0], mode[1], HostCamera.taken);
			String name = GalleryDatabase.getInstance().getLatestFilename();
			BufferedImage image = assertSize(1280, mode[2], AppConfig.rootDir + "/" + name + ".jpg");
			for (int i = 3; i < mode.length; i++) {
				// Odd indexes must be red and even ones blue: mode 1 is one frame at 1280x768, so
				// x=100 is red and x=1000 blue; mode 7 fits three frames of about 427 px across,
				// so x=100 is red, x=300 blue and x=500 red.
				assertRed(i % 2 == 1, image.getRGB(mode[i], 100));
			}
			AppHost.sleep(1000); // the next file name is the next second
		}
	}

	@Test
	public void savedSizesFollowPhotoSizeSetting() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AppConfig.createAppDirs();
		// Sets up without launching the camera screen: directories, the database and
		// CaptureManager, with the rear camera, whose photo size of 1600 is what the "0" case
		// expects.
		GalleryDatabase.ensureOpen(app);
		CaptureManager.init(app);
		AppConfig.cameraId = 0;
		AppPrefs.setRearPhotoSize(app, 1600);
		// setting, camera mode, full size, the 402 copy, the 248 copy (square in mode 3)
		Object[][] cases = {{"700", 1, 700, 420, 402, 241, 248, 148}, {"472", 3, 472, 354, 402, 402, 248, 248},
				{"1024", 0, 1280, 960, 402, 301, 248, 186}, {"0", 7, 1600, 1066, 402, 267, 248, 165}};
		// "700" in mode 1 gives 700x420 (three fifths of the width), with copies of 402x241 and
		// 248x148; "0" in mode 7 gives 1600x1066, two thirds of the width.
		for (Object[] c : cases) {
			AppPrefs.setSaveFileSize(app, (String) c[0]);
			AppConfig.applyFileSizeSetting(app);
			AppConfig.cameraMode = (Integer) c[1];
			CaptureManager.getInstance().prepare();
			CaptureManager.getInstance().pushFrame(jpeg(640, 480), 0, 640, 480);
			CaptureManager.openCV.makeFrame(CaptureManager.width, CaptureManager.height);
			// Each case saves under its own name, so one case's files never overwrite another's.
			String name = "size" + c[0];
			CaptureManager.saveImageToFileAndDb(name);
			assertSize((Integer) c[2], (Integer) c[3], AppConfig.rootDir + "/" + name + ".jpg");
			assertSize((Integer) c[4], (Integer) c[5], AppConfig.bthDir + "/" + name + ".jpg");
			assertSize((Integer) c[6], (Integer) c[7], AppConfig.thumbnailDir + "/" + name + ".jpg");
		}
	}

	/** The GPS switch of the settings screen, in the app's preferences. */
	static void gpsSetting(boolean on) {
		// getPrefs is private, so it is called by reflection; commit writes synchronously before
		// the activity launches.
		SharedPreferences prefs = ReflectionHelpers.callStaticMethod(AppPrefs.class, "getPrefs",
				ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
		prefs.edit().putBoolean("gps_enable", on).commit();
	}

	static void assertRed(boolean red, int rgb) {
		// Red means a red channel above 150 and a blue channel below 100: 0xd02020 has 208 and 32,
		// so it is red; 0x2040d0 has 32 and 208, so it is not.
		assertEquals(red, ((rgb >> 16) & 0xff) > 150 && (rgb & 0xff) < 100);
	}

	static byte[] jpeg(int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// For width 640, columns 0..319 are red and 320..639 are blue.
				image.setRGB(x, y, x < width / 2 ? 0xd02020 : 0x2040d0);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	static BufferedImage assertSize(int width, int height, String path) throws IOException {
		// ImageIO.read returns null for a file it cannot decode, which the next assert reports
		// with the path.
		BufferedImage image = ImageIO.read(new File(path));
		assertNotNull(path, image);
		assertEquals(path, width, image.getWidth());
		assertEquals(path, height, image.getHeight());
		return image;
	}
}
