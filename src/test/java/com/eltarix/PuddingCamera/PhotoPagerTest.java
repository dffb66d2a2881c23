/*
 * Exercises the full-screen photo pager opened from the camera's gallery button: a surface-backed
 * GalleryView pages through photos that PhotoPagerAdapter supplies, with swipes, zoom gestures, an
 * overlay info header and a delete flow. Each test creates photos through GalleryPhotos (files
 * plus database rows), opens the pager through the camera, emits the surface-changed callback so
 * the view can draw, and runs background decoding with GalleryPhotos.run. Native graphics mode is
 * needed because the checks read real pixel colours from decoded bitmaps. The last tests drive
 * Scroller and PhotoPagerAdapter directly to check scroll bounds and how row pages load around a
 * position.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eltarix.PuddingCamera.gallery.GalleryView;
import com.eltarix.PuddingCamera.gallery.Photo;
import com.eltarix.PuddingCamera.gallery.ScrollListener;
import com.eltarix.PuddingCamera.gallery.Scroller;
import com.eltarix.PuddingCamera.pagecache.PhotoPagerAdapter;
import com.eltarix.view.ImageinfoView;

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
import java.time.Duration;

/** The photo pager (issue 8): view and swipe, zoom, info line, delete, back to list or camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {
	/**
	 * Each of the three photos is one solid colour, so the centre pixel of the shown bitmap tells
	 * which photo is displayed. Index order is shot order, so the newest photo is blue.
	 */
	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };
	/**
	 * Base shot time in milliseconds. addThree spaces the shots 60000 ms apart, so the newest is
	 * T0 + 120000, the time the info-line test formats.
	 */
	private static final long T0 = 1710000000000L;
	private CameraActivity camera;
	/**
	 * Kept in a field so that close() can finish it and release its adapter after each test.
	 */
	private GalleryInfoActivity pager;

	@Before
	public void launch() throws Exception {
		GalleryPhotos.newProcess();
		AppHost.addCameras(false);
		camera = AppHost.launchCamera().get();
	}

	@After
	public void close() {
		// Null when a test never opened a pager; the destroyed check avoids finishing it twice.
		// The adapter is released along with it, so the next test starts without it.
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
			// ids[0] is the oldest (T0, red) and ids[2] the newest (T0 + 120000, blue).
			ids[i] = GalleryPhotos.add("20240310", T0 + i * 60000L, COLORS[i]);
		}
		return ids;
	}

	/** The camera's gallery button, as the user taps it; the window system then gives the pager its surface. */
	private GalleryInfoActivity openFromCamera() throws Exception {
		camera.findViewById(R.id.btnGallery).performClick();
		// Waits up to 5 s for the start request the click makes, and the class check makes sure it
		// was the pager that was asked for.
		Intent intent = AppHost.awaitStartedActivity(5000);
		assertEquals(GalleryInfoActivity.class.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	static GalleryInfoActivity open(Intent intent) throws Exception {
		GalleryInfoActivity activity = AppHost.<GalleryInfoActivity>start(intent).get();
		GalleryView view = activity.pager;
		ShadowSurfaceView surface = Shadow.extract(view);
		// Reports a surface of the view's own size, which is what lets GalleryView lay out and
		// draw. The 300 ms run afterwards gives decoding time to finish.
		surface.getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, view.getWidth(), view.getHeight());
		GalleryPhotos.run(300);
		return activity;
	}

	/** The colour at the middle of the bitmap that the pager's slot for the current photo holds. */
	static int shownColor(GalleryInfoActivity activity) {
		// Reads GalleryView's private slot of the same name. This is not activity.currentItem,
		// which is a Photo carrying the row id.
		Object slot = ReflectionHelpers.getField(activity.pager, "currentItem");
		Bitmap bitmap = ReflectionHelpers.callInstanceMethod(slot, "getBitmap");
		// The centre pixel is used because it is far from the edges, where scaling can blend the
		// colour with the background.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	static boolean near(int expected, int actual) {
		// Allows up to 39 per channel because JPEG compression shifts solid colours. For example,
		// blue decoded as (10, 0, 230) still matches pure blue, since every difference is under
		// 40.
		return Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
	}

	private void swipe(float fromX, float toX) {
		int y = pager.pager.getHeight() / 2;
		// Five points, four equal steps. With a width of 480, a swipe from 432 to 48 gives a step
		// of -96 and points at 432, 336, 240, 144 and 48. The 800 ms run lets the settle animation
		// finish.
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
		// A right-to-left swipe moves to the next index, which is the next older photo (ids[1],
		// green).
		swipe(w * 0.9f, w * 0.1f);
		assertEquals(1, pager.pager.getCurrentIndex());
		assertEquals(ids[1], pager.currentItem.getId());
		assertTrue(near(Color.GREEN, shownColor(pager)));

		swipe(w * 0.1f, w * 0.9f);
		assertEquals(0, pager.pager.getCurrentIndex());
		assertEquals(ids[2], pager.currentItem.getId());
		assertTrue(near(Color.BLUE, shownColor(pager)));
	}

	private void doubleTap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// The second down/up pair starts a new gesture, so it gets its own down time of t +
			// 150. The event times are t, t+75, t+150 and t+225, which keeps the two taps close
			// together.
			MotionEvent e = MotionEvent.obtain(i < 2 ? t : t + 150, t + i * 75, actions[i], x, y, 0);
			pager.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Two fingers spread apart from 100 to 300 px around (x, y). */
	private void pinch(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The finger spacing for each event. Only the first DOWN and the final UP carry one
		// pointer; every other event carries two.
		float[] spreads = { 100, 100, 150, 220, 300, 300, 300 };
		// Shifting 1 into the pointer-index bits marks pointer 1 as the one going down or up.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			int pointers = (i == 0 || i == actions.length - 1) ? 1 : 2;
			MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
			for (int p = 0; p < pointers; p++) {
				props[p] = new MotionEvent.PointerProperties();
				props[p].id = p;
				coords[p] = new MotionEvent.PointerCoords();
				// Pointer 0 sits at x - spread/2 and pointer 1 at x + spread/2, so their distance
				// grows from 100 to 300, three times over.
				coords[p].x = x + (p == 0 ? -1 : 1) * spreads[i] / 2;
				coords[p].y = y;
			}
			// After the coordinates come metaState, buttonState, x and y precision of 1, then a
			// device id, edge flags, source and flags of 0.
			MotionEvent e = MotionEvent.obtain(t, t + i * 40, actions[i], pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
			pager.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	private float scale() {
		return ReflectionHelpers.<Float>getField(pager.pager, "scale");
	}

	@Test
	public void doubleTapZoomsInAndOutAndPinchZoomsIn() throws Exception {
		addThree();
		pager = openFromCamera();
		float x = pager.pager.getWidth() / 2f;
		float y = pager.pager.getHeight() / 2f;
		doubleTap(x, y);
		GalleryPhotos.run(800);
		// The first double tap zooms to 2.5 and the second returns to 1.
		assertEquals(2.5f, scale(), 0.01f);
		doubleTap(x, y);
		GalleryPhotos.run(800);
		assertEquals(1f, scale(), 0.01f);
		pinch(x, y);
		GalleryPhotos.run(300);
		// The finger spread triples, but only a lower bound on the scale is checked.
		assertTrue("pinched to " + scale(), scale() > 1.5f);
		assertEquals("a zoomed photo does not page", 0, pager.pager.getCurrentIndex());
	}

	@Test
	public void photoDecodedFromItsPathFitsTheView() throws Exception {
		GalleryPhotos.add("20240310", T0, Color.RED);
		Photo photo = new Photo(0, GalleryPhotos.files("20240310", T0)[0].getPath());
		// Fitting the 160x120 photo into 480x800 is limited by width: 480 / 160 = 3, so the height
		// becomes 120 × 3 = 360.
		assertEquals("160x120 fitted into 480x800", 360f, photo.scaleToFit(480, 800).getHeight(), 0.01f);
	}

	/** An animated vertical scroll of a zoomed photo whose scroller allows Y from -300 to 0; returns the Y reached. */
	private static float animateY(float targetY) {
		// A one-element array, so that the anonymous listener can write the latest Y into it.
		final float[] y = { 0f };
		Scroller scroller = new Scroller();
		scroller.setListener(new ScrollListener() {
			public void onModeChanged(int newMode) {
			}

			public void onXChanged(float currentX) {
			}

			public void onYChanged(float currentY) {
				y[0] = currentY;
			}
		});
		// Given 300, the scroller allows Y from -300 to 0, as the method comment states.
		scroller.setMinY(300f);
		scroller.animateTo(0f, targetY);
		// Advances the main looper's clock by 2 s, which runs every frame of the animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("the animation ends", Scroller.MODE_NONE, scroller.getMode());
		return y[0];
	}

	@Test
	public void animatedScrollMovesDownToTheBottomBound() {
		// A target exactly on the bound is reached exactly; the delta is 0.
		assertEquals(-300f, animateY(-300f), 0f);
	}

	@Test
	public void animatedScrollStopsAtATargetInsideTheRange() {
		// A target inside the range is reached without overshoot.
		assertEquals(-100f, animateY(-100f), 0f);
	}

	@Test
	public void dragReleasedOnAPagerWithoutPhotosIsIgnored() {
		// A bare GalleryView with no adapter, given a 480x800 surface by a direct call.
		GalleryView view = new GalleryView(camera);
		view.surfaceChanged(view.getHolder(), PixelFormat.RGB_565, 480, 800);
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// Drags left from x = 400 through 300 to 200. With no photos to page through, scrollX
			// must stay 0.
			MotionEvent e = MotionEvent.obtain(t, t + i * 40, actions[i], 400 - i * 100, 400, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		assertEquals(0f, ReflectionHelpers.<Float>getField(view, "scrollX"), 0f);
	}

	@Test
	public void imageInfoViewTakesADrag() {
		ImageinfoView view = new ImageinfoView(camera);
		view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 200, 200);
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
		// Returning true for ACTION_DOWN means the view takes the gesture, so the following move
		// events of a drag would reach it.
		assertTrue(view.dispatchTouchEvent(down));
		down.recycle();
	}

	@Test
	public void infoLineShowsShotAndHeaderTogglesAndHidesAfterFiveSeconds() throws Exception {
		long[] ids = addThree();
		pager = openFromCamera();
		android.widget.TextView date = (android.widget.TextView) pager.findViewById(R.id.InfoDate);
		android.widget.TextView setting = (android.widget.TextView) pager.findViewById(R.id.InfoCameraSetting);
		// The pattern is formatted in the default locale and time zone, for the newest shot's
		// time.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd aa hh:mm").format(new java.util.Date(T0 + 120000L)),
				date.getText().toString());
		assertEquals("Fantasy / Basic / 700px / +1.5", setting.getText().toString().trim());
		// The expected flash icon depends on AppConfig.deviceType; type 0 uses the small drawable.
		int flashOn = AppConfig.deviceType == 0 ? R.drawable.flash_small : R.drawable.flash;
		android.widget.ImageView flash = (android.widget.ImageView) pager.findViewById(R.id.InfoFlash);
		assertEquals(flashOn, shadowOf(flash.getDrawable()).getCreatedFromResId());

		View header = pager.findViewById(R.id.InfoViewTitle);
		assertEquals(View.GONE, header.getVisibility());
		// A tap in the middle of the screen shows the header together with the overlay menu.
		GalleryPhotos.tap(pager.getWindow().getDecorView(), pager.pager.getWidth() / 2f, pager.pager.getHeight() / 2f);
		GalleryPhotos.run(600);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertTrue(pager.overlayManager.isMenuVisible());
		// Six seconds of looper time passes the header's 5 s hide delay.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		assertEquals("hidden after 5 s", View.GONE, header.getVisibility());

		// Called as the menu key would call it; each call toggles the header.
		pager.onPrepareOptionsMenu(null);
		GalleryPhotos.run(600);
		assertEquals("the menu key shows it", View.VISIBLE, header.getVisibility());
		pager.onPrepareOptionsMenu(null);
		assertEquals("and hides it", View.GONE, header.getVisibility());
		// Toggling the header leaves the pager on the same photo.
		assertEquals(ids[2], pager.currentItem.getId());
	}

	private void deleteShown() {
		// The delete button opens a confirmation dialog. Only its positive button deletes, and the
		// 1000 ms run lets the deletion and reload finish.
		pager.findViewById(R.id.btMenu2).performClick();
		GalleryPhotos.run(100);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GalleryPhotos.run(1000);
	}

	@Test
	public void deletingTheMiddleOfThreeShowsThePhotoAfterIt() throws Exception {
		long[] ids = addThree();
		pager = openFromCamera();
		int w = pager.pager.getWidth();
		// Moves to index 1, the middle photo.
		swipe(w * 0.9f, w * 0.1f);
		assertEquals(ids[1], pager.currentItem.getId());
		deleteShown();

		assertEquals(2, pager.photoAdapter.getCount());
		// The index stays at 1, which now holds the older photo (ids[0], red), the one after the
		// deleted photo in newest-first order.
		assertEquals(1, pager.pager.getCurrentIndex());
		assertEquals(ids[0], pager.currentItem.getId());
		assertTrue(near(Color.RED, shownColor(pager)));
		assertFalse(GalleryPhotos.hasRow(ids[1]));
		// The deleted shot's files are gone, the oldest shot's files remain, and the pager stays
		// open.
		for (File f : GalleryPhotos.files("20240310", T0 + 60000L)) {
			assertFalse(f + " is deleted", f.exists());
		}
		for (File f : GalleryPhotos.files("20240310", T0)) {
			assertTrue(f.exists());
		}
		assertFalse(pager.isFinishing());
	}

	@Test
	public void deletingTheLastPhotoClosesThePager() throws Exception {
		long id = GalleryPhotos.add("20240310", T0, Color.RED);
		pager = openFromCamera();
		assertEquals(id, pager.currentItem.getId());
		deleteShown();
		assertEquals(0, pager.photoAdapter.getCount());
		// Deleting the only photo leaves no page to show, so the activity finishes.
		assertTrue(pager.isFinishing());
	}

	@Test
	public void listButtonOpensTheGridAndCameraButtonReturnsToTheCamera() throws Exception {
		addThree();
		pager = openFromCamera();
		// The list button starts the grid screen and finishes the pager; the pager is then opened
		// again from the camera.
		pager.findViewById(R.id.btnlistback).performClick();
		Intent list = AppHost.awaitStartedActivity(2000);
		assertEquals(GalleryActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(pager.isFinishing());

		pager = openFromCamera();
		pager.findViewById(R.id.btncameraback).performClick();
		Intent back = AppHost.awaitStartedActivity(2000);
		assertEquals(CameraActivity.class.getName(), back.getComponent().getClassName());
		// CLEAR_TOP brings back the camera activity already on the stack instead of stacking a new
		// one on top.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(pager.isFinishing());
	}

	/** Gallery rows only (no files), ids in insertion order. */
	private static long[] insertRows(int count) {
		long[] ids = new long[count];
		for (int i = 0; i < count; i++) {
			// Shot times T0 + i make id order match time order, so the newest row is ids[count -
			// 1].
			ids[i] = GalleryDatabase.getInstance().insertPhoto("IMG_" + i, "20240310", T0 + i, 0, 0, "null", "null", 0,
					0, 0, 700, 0, 0, "0", 0);
		}
		return ids;
	}

	/** Pages of 50 newest-first rows: the window grows on either side, and a delete re-bases the later pages. */
	@Test
	public void pageWindowGrowsAroundThePositionAndFollowsADelete() throws Exception {
		// The adapter lists rows newest first, so position p holds ids[52 - p].
		long[] ids = insertRows(53);
		// Opened near the end, the page before is added.
		PhotoPagerAdapter nearEnd = new PhotoPagerAdapter(RuntimeEnvironment.getApplication(), 51);
		assertNull(nearEnd.findItem(10));
		for (int i = 0; i < 100 && nearEnd.findItem(10) == null; i++) {
			GalleryPhotos.run(20);
		}
		assertEquals(ids[52 - 10], nearEnd.findItem(10).getId());
		nearEnd.release();

		// Opened at the start, the next page is added once the first is full.
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(RuntimeEnvironment.getApplication(), 0);
		// Starting from 0, the page for positions 0 to 49 loads first, then the page for 50 to 52.
		// Position 52 is the oldest row, ids[0].
		for (int i = 0; i < 100 && adapter.findItem(52) == null; i++) {
			GalleryPhotos.run(20);
		}
		assertEquals(ids[0], adapter.findItem(52).getId());
		// Deletes the row at position 10 (ids[42]), after which every position from 10 on moves up
		// by one and holds ids[51 - p]. So 10 holds ids[41], 49 holds ids[2] (the former position
		// 50), 51 holds ids[0], and 52 is empty.
		adapter.removeAt(10);
		assertEquals(52, adapter.getCount());
		assertFalse(GalleryPhotos.hasRow(ids[52 - 10]));
		assertEquals(ids[52 - 11], adapter.findItem(10).getId());
		assertEquals(ids[52 - 50], adapter.findItem(49).getId());
		assertEquals(ids[0], adapter.findItem(51).getId());
		assertNull(adapter.findItem(52));
		adapter.release();
	}

	/** 120 rows: after a delete at 10, the page added for position 60 starts where the shifted page ends. */
	@Test
	public void pageAddedAfterADeleteStartsWhereTheLoadedOneEnds() throws Exception {
		// 120 rows, with position p holding ids[119 - p]. Loading up to 60 brings in the pages for
		// 0 to 49 and 50 to 99.
		long[] ids = insertRows(120);
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(RuntimeEnvironment.getApplication(), 0);
		for (int i = 0; i < 100 && adapter.findItem(60) == null; i++) {
			GalleryPhotos.run(20);
		}
		// After the delete, every position from 10 on holds ids[118 - p].
		adapter.removeAt(10);
		// Moves the adapter's tracked position to 60 directly, so its loading around that position
		// runs after the delete.
		ReflectionHelpers.setField(adapter, "position", 60);
		for (int i = 0; i < 100 && adapter.findItem(100) == null; i++) {
			GalleryPhotos.run(20);
		}
		// Positions 99, 100 and 118 follow ids[118 - p] exactly, so the new page continues with no
		// row skipped or repeated.
		assertEquals(ids[119 - 100], adapter.findItem(99).getId());
		assertEquals(ids[119 - 101], adapter.findItem(100).getId());
		assertEquals(ids[0], adapter.findItem(118).getId());
		adapter.release();
	}
}
