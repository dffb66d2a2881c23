package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltarix.PuddingCamera.gallery.GalleryView;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.PuddingCamera.pagecache.PhotoPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The photo pager (issue 8): view and swipe, zoom, info line, delete, back to list or camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {
	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };
	private static final long T0 = 1710000000000L;
	private CameraActivity camera;
	private GalleryInfoActivity pager;

	@Before
	public void launch() throws Exception {
		GalleryPhotos.newProcess();
		AppHost.addCameras(false);
		camera = AppHost.launchCamera().get();
	}

	@After
	public void close() {
		if (pager != null && !pager.isDestroyed()) {
			pager.finish();
			pager.photoAdapter.release();
		}
		GalleryPhotos.newProcess();
	}

	/** Three photos, ids in shot order; the pager shows the newest first. */
	private long[] addThree() throws Exception {
		long[] ids = new long[3];
		for (int i = 0; i < 3; i++) {
			ids[i] = GalleryPhotos.add("20240310", T0 + i * 60000L, COLORS[i]);
		}
		return ids;
	}

	/** The camera's gallery button, as the user taps it; the window system then gives the pager its surface. */
	private GalleryInfoActivity openFromCamera() throws Exception {
		camera.findViewById(R.id.btnGallery).performClick();
		Intent intent = AppHost.awaitStartedActivity(5000);
		assertEquals(GalleryInfoActivity.class.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	static GalleryInfoActivity open(Intent intent) throws Exception {
		GalleryInfoActivity activity = AppHost.<GalleryInfoActivity>start(intent).get();
		GalleryView view = activity.pager;
		ShadowSurfaceView surface = Shadow.extract(view);
		surface.getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
		GalleryPhotos.run(300);
		return activity;
	}

	/** The colour at the middle of the bitmap that the pager's slot for the current photo holds. */
	static int shownColor(GalleryInfoActivity activity) {
		Object slot = ReflectionHelpers.getField(activity.pager, "currentItem");
		Bitmap bitmap = ReflectionHelpers.callInstanceMethod(slot, "getBitmap");
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}

	private void swipe(float fromX, float toX) {
		int y = pager.pager.getHeight() / 2;
		float step = (toX - fromX) / 4;
		GalleryPhotos.touch(pager, fromX, y, fromX + step, y, fromX + 2 * step, y, fromX + 3 * step, y, toX, y);
		GalleryPhotos.run(800);
	}

	@Test
	public void showsNewestPhotoAndSwipesToNextAndBack() throws Exception {
		long[] ids = addThree();
		pager = openFromCamera();
		assertEquals(3, pager.photoAdapter.getCount());
		assertEquals(0, pager.pager.getCurrentIndex());
		assertEquals(ids[2], pager.currentItem.getId());
		assertTrue("the full photo is decoded", ReflectionHelpers.<Boolean>callInstanceMethod(
				ReflectionHelpers.getField(pager.pager, "currentItem"), "isDecoded"));
		assertTrue(near(Color.BLUE, shownColor(pager)));

		int w = pager.pager.getWidth();
		swipe(w * 0.9f, w * 0.1f);
		assertEquals(1, pager.pager.getCurrentIndex());
		assertEquals(ids[1], pager.currentItem.getId());
		assertTrue(near(Color.GREEN, shownColor(pager)));

		swipe(w * 0.1f, w * 0.9f);
		assertEquals(0, pager.pager.getCurrentIndex());
		assertEquals(ids[2], pager.currentItem.getId());
		assertTrue(near(Color.BLUE, shownColor(pager)));
	}
}
