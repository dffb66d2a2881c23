/*
 * Helpers shared by the gallery tests: they write photos into the database and onto disk, reset
 * process-wide state, drive the main looper and send touches. add writes three solid-colour JPEGs
 * and then inserts the row, and files rebuilds the same three paths, so tests can delete or check
 * single files. newProcess must run before and after each test, because the database and the grid
 * handler live in static fields. run advances both the looper clock and real time, so background
 * work can finish while posted main-thread work runs.
 */
package com.eltarix.PuddingCamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Photos as the app's save path leaves them: a Gallery row with the full .jpg in rootDir and its
 * .BTH and .THMB copies, each a solid colour; and the touches and waits that the gallery tests share.
 */
final class GalleryPhotos {
	private GalleryPhotos() {
	}

	/** A fresh process: no database and no gallery handler left from an earlier test. */
	static void newProcess() {
		// GalleryDatabase keeps its instance in a static field; clearing it makes the next
		// getInstance build a new one.
		ReflectionHelpers.setStaticField(GalleryDatabase.class, "instance", null);
		GalleryActivity.currentHandler = null;
	}

	/** Inserts a row (Fantasy mode, Basic film, 700px, +1.5, flash on) and writes its files. */
	static long add(String date, long time, int color) throws IOException {
		// The name "IMG_" + date + "_" + time is shared by all three files. files() and the
		// media-store delete arguments expected by the tests build it the same way.
		String name = "IMG_" + date + "_" + time;
		write(new File(AppConfig.rootDir, name + ".jpg"), 160, 120, color);
		write(new File(AppConfig.bthDir, name + ".jpg"), 160, 120, color);
		// The thumbnail is smaller than the other two copies, 64x48 against 160x120.
		write(new File(AppConfig.thumbnailDir, name + ".jpg"), 64, 48, color);
		return GalleryDatabase.getInstance().insertPhoto(name, date, time, 3, 0, "null", "null", 0, 0, 1.5, 700, 0, 1,
				"0", 0);
	}

	static File[] files(String date, long time) {
		String name = "IMG_" + date + "_" + time + ".jpg";
		return new File[] { new File(AppConfig.rootDir, name), new File(AppConfig.bthDir, name),
				new File(AppConfig.thumbnailDir, name) };
	}

	private static void write(File file, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		try {
			// JPEG at quality 95 is lossy, so tests compare the colours they read back with a
			// tolerance rather than exactly.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} finally {
			out.close();
		}
	}

	static boolean hasRow(long id) {
		android.database.Cursor c = GalleryDatabase.getInstance().queryPhotoById(id);
		// The cursor is closed on both outcomes before the answer is returned.
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	/** Runs the main looper, letting its clock and the app's worker threads move on. */
	static void run(long millis) {
		// Goes by wall-clock time: each step advances the main looper by 20 ms and sleeps 20 ms,
		// so run(1000) is about 25 steps and worker threads get real time.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			AppHost.sleep(20);
		}
	}

	/** A finger's touches through the activity's window: down at the first point, moves, up at the last. */
	static void touch(Activity activity, float... xy) {
		long down = SystemClock.uptimeMillis();
		// xy holds x,y pairs, and last is the index of the final x. With six values the events are
		// DOWN at 0 ms, MOVE at 80 ms and UP at 160 ms. With a single pair only DOWN is sent,
		// because i == 0 is checked first.
		int last = xy.length - 2;
		for (int i = 0; i <= last; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : (i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE);
			MotionEvent e = MotionEvent.obtain(down, down + i * 40, action, xy[i], xy[i + 1], 0);
			activity.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** A tap at the view's point, given in the view's own coordinates. */
	static void tap(View view, float x, float y) {
		long down = SystemClock.uptimeMillis();
		// Down and up land on the same point 50 ms apart and go straight to the view, bypassing
		// the window.
		MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		e = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}
}
