/*
 * Checks the gallery grid against photos that GalleryPhotos writes straight into the database and
 * onto disk. Each test opens the grid the way a user does: the camera's gallery button, then the
 * photo pager, then the pager's list button. Loading happens on worker threads, so the test lets
 * time pass with GalleryPhotos.run before it reads the list. Rows are read back by drawing them
 * and sampling the middle of each of the four cells. Teardown releases every pager and cancels
 * grid loading, then resets the process state so the next test starts empty.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltarix.view.GalleryGridView;
import com.eltarix.view.ImageRowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The gallery grid (issue 7): browse by date, open a photo, select and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryGridTest {
	/**
	 * The colours of the later day's five photos, in the order they are added, oldest first.
	 */
	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA };
	/**
	 * Base timestamp in milliseconds. A day is 86400000 ms later and a minute is 60000 ms, so the
	 * later day's i-th photo is at T0 + 86400000 + i * 60000.
	 */
	private static final long T0 = 1710100000000L;
	private CameraActivity camera;
	/**
	 * Every pager opened goes in this list so that close() can release its photo adapter.
	 */
	private final List<GalleryInfoActivity> pagers = new ArrayList<GalleryInfoActivity>();
	private GalleryActivity grid;

	@Before
	public void launch() throws Exception {
		// Clears the cached database and the grid handler left by any earlier test before the
		// camera starts.
		GalleryPhotos.newProcess();
		AppHost.addCameras(false);
		camera = AppHost.launchCamera().get();
	}

	@After
	public void close() {
		for (GalleryInfoActivity pager : pagers) {
			pager.photoAdapter.release();
		}
		if (grid != null && grid.adapter != null) {
			// Stops the grid's background loading so that it does not run on into the next test.
			grid.adapter.cancelLoading();
		}
		GalleryPhotos.newProcess();
	}

	/** One photo on 10 March, then five on 11 March; returns their ids, oldest first. */
	private long[] addTwoDays() throws Exception {
		// ids[0] is the earlier day's photo, and ids[1] to ids[5] are the later day's photos at
		// minutes 0 to 4.
		long[] ids = new long[6];
		ids[0] = GalleryPhotos.add("20240310", T0, Color.CYAN);
		for (int i = 0; i < 5; i++) {
			ids[i + 1] = GalleryPhotos.add("20240311", T0 + 86400000L + i * 60000L, COLORS[i]);
		}
		return ids;
	}

	private GalleryInfoActivity openPager(Intent intent) throws Exception {
		GalleryInfoActivity pager = PhotoPagerTest.open(intent);
		pagers.add(pager);
		return pager;
	}

	/** As the app opens it: the camera's gallery button, then the pager's list button. */
	private GalleryActivity openGrid() throws Exception {
		camera.findViewById(R.id.btnGallery).performClick();
		GalleryInfoActivity pager = openPager(AppHost.awaitStartedActivity(5000));
		// When there are no photos the pager finishes by itself and starts the grid, so the list
		// button is pressed only while it is still open.
		if (!pager.isFinishing()) {
			pager.findViewById(R.id.btnlistback).performClick();
		}
		Intent intent = AppHost.awaitStartedActivity(5000);
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		grid = AppHost.<GalleryActivity>start(intent).get();
		// Gives the grid's worker threads a second to load the groups before any rows are read.
		GalleryPhotos.run(1000);
		return grid;
	}

	/** The list's rows below its header, as the grid shows them. */
	private List<GalleryGridView> rows() {
		ListView list = grid.getListView();
		List<GalleryGridView> rows = new ArrayList<GalleryGridView>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Other children of the list, or rows that are hidden, are skipped, so list indexes
			// and row indexes can differ.
			if (list.getChildAt(i) instanceof GalleryGridView && list.getChildAt(i).getVisibility() == View.VISIBLE) {
				rows.add((GalleryGridView) list.getChildAt(i));
			}
		}
		return rows;
	}

	private static String header(GalleryGridView row) {
		assertTrue(row.isDateMode());
		// Day text, a space, year text, a colon and the count text, as the date header shows them.
		return ((TextView) row.findViewById(R.id.txtDay)).getText() + " " + ((TextView) row.findViewById(R.id.txtYear)).getText()
				+ ": " + ((TextView) row.findViewById(R.id.txtCount)).getText();
	}

	/** Draws the row of thumbnails, as the list does, and returns the colour at the middle of each of its four cells. */
	private static int[] cells(GalleryGridView row) {
		assertFalse(row.isDateMode());
		ImageRowView cells = (ImageRowView) row.getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(cells.getWidth(), cells.getHeight(), Bitmap.Config.ARGB_8888);
		cells.draw(new Canvas(bitmap));
		int[] colors = new int[4];
		for (int i = 0; i < 4; i++) {
			// Samples the centre of cell i at x = (i + 0.5) * width / 4; for a 400-pixel row, cell
			// 2 is sampled at x = 250, half-way down.
			colors[i] = bitmap.getPixel((int) ((i + 0.5f) * cells.getWidth() / 4), cells.getHeight() / 2);
		}
		return colors;
	}

	private static void assertCells(GalleryGridView row, int... expected) {
		int[] shown = cells(row);
		for (int i = 0; i < 4; i++) {
			// Cells beyond the expected colours must show white, as empty cells do.
			int want = i < expected.length ? expected[i] : Color.WHITE;
			assertTrue("cell " + i + " shows " + Integer.toHexString(shown[i]), PhotoPagerTest.near(want, shown[i]));
		}
	}

	/** A tap on a cell of the row, as the finger lands on the list. */
	private static void tapCell(GalleryGridView row, int cell) {
		View cells = row.getChildAt(0);
		// Draws the row first so the tap lands on cells that are laid out and shown.
		cells(row);
		GalleryPhotos.tap(cells, (cell + 0.5f) * cells.getWidth() / 4, cells.getHeight() / 2f);
		GalleryPhotos.run(100);
	}

	@Test
	public void browsesPhotosGroupedByDateNewestFirst() throws Exception {
		addTwoDays();
		openGrid();
		// Four cells fit in a row, so the later day's five photos take two rows under one header;
		// with the earlier day's header and single row that gives 5 entries.
		assertEquals("two headers, two rows of March 11 and one of March 10", 5, grid.adapter.getCount());
		List<GalleryGridView> rows = rows();
		assertEquals(5, rows.size());
		assertEquals("03 11 2024: 5 photos", header(rows.get(0)));
		// Newest first: MAGENTA is minute 4 and GREEN is minute 1, and RED at minute 0 spills into
		// the second row.
		assertCells(rows.get(1), Color.MAGENTA, Color.YELLOW, Color.BLUE, Color.GREEN);
		assertCells(rows.get(2), Color.RED);
		assertEquals("03 10 2024: 1 photos", header(rows.get(3)));
		assertCells(rows.get(4), Color.CYAN);
		assertTrue(grid.findViewById(R.id.btnEdit).isEnabled());
	}

	@Test
	public void rowsWhoseFileIsGoneAreDroppedWithTheirGroup() throws Exception {
		long[] ids = addTwoDays();
		// files()[0] is the full .jpg in rootDir. Here the earlier day's only photo and the later
		// day's minute-2 photo (BLUE) lose theirs.
		GalleryPhotos.files("20240310", T0)[0].delete();
		GalleryPhotos.files("20240311", T0 + 86400000L + 2 * 60000L)[0].delete();
		openGrid();
		// The earlier day has no photo left, so its header and its row both go; the later day's
		// four photos fit in one row.
		assertEquals("one header and one row left", 2, grid.adapter.getCount());
		List<GalleryGridView> rows = rows();
		assertEquals("03 11 2024: 4 photos", header(rows.get(0)));
		assertCells(rows.get(1), Color.MAGENTA, Color.YELLOW, Color.GREEN, Color.RED);
		// ids[3] is the minute-2 photo whose file was deleted; its database row is removed along
		// with its group.
		assertFalse(GalleryPhotos.hasRow(ids[0]));
		assertFalse(GalleryPhotos.hasRow(ids[3]));
		// files()[2] is the thumbnail, which is removed together with the row.
		assertFalse("its thumbnail goes too", GalleryPhotos.files("20240310", T0)[2].exists());
	}

	/** A date below the screen whose only photo the pager deletes: scrolled to, it goes with its rows. */
	@Test
	public void aGroupEmptiedBeforeItLoadsIsDropped() throws Exception {
		// Eight photos on eight different days make eight groups: a header and a row each, 16
		// entries.
		for (int day = 1; day <= 8; day++) {
			GalleryPhotos.add("2024030" + day, T0 + day * 86400000L, COLORS[day % 5]);
		}
		openGrid();
		assertEquals(16, grid.adapter.getCount());
		// With the photos newest first, pager position 7 is the last of eight, the oldest day's
		// photo.
		GalleryInfoActivity pager = openPager(new Intent(grid, GalleryInfoActivity.class).putExtra("MOVE_POSITION", 7));
		// btMenu2 opens the delete confirmation, and its positive button deletes the photo.
		pager.findViewById(R.id.btMenu2).performClick();
		GalleryPhotos.run(100);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GalleryPhotos.run(1000);

		// Selecting past the last entry scrolls to the bottom, so the groups there load and the
		// emptied one is found.
		grid.getListView().setSelection(grid.adapter.getCount());
		GalleryPhotos.run(1000);
		assertEquals("seven dates left, a header and a row each", 14, grid.adapter.getCount());
		List<GalleryGridView> rows = rows();
		// The second-to-last visible row is now the header of the second day, not the first.
		assertEquals("03 02 2024: 1 photos", header(rows.get(rows.size() - 2)));
	}

	@Test
	public void tapOnAPhotoOpensThePagerAtIt() throws Exception {
		long[] ids = addTwoDays();
		openGrid();
		// Row 1, cell 2 is the third newest photo: minute 2, BLUE, ids[3]. MOVE_POSITION is that
		// same index counted newest first.
		tapCell(rows().get(1), 2);
		Intent intent = AppHost.awaitStartedActivity(5000);
		assertNotNull(intent);
		assertEquals(GalleryInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("MOVE_POSITION", -1));
		GalleryInfoActivity pager = openPager(intent);
		assertEquals(ids[3], pager.currentItem.getId());
		assertTrue(PhotoPagerTest.near(Color.BLUE, PhotoPagerTest.shownColor(pager)));
	}

	@Test
	public void selectsTwoPhotosAndDeletesThemWithTheirFiles() throws Exception {
		long[] ids = addTwoDays();
		openGrid();
		// Child 2 of root_frame is the first-run guide; one back press removes it, leaving two
		// children, and the grid stays open.
		View guide = ((android.view.ViewGroup) grid.findViewById(R.id.root_frame)).getChildAt(2);
		assertNotNull("the first-run guide is up", guide);
		grid.onBackPressed();
		assertEquals("back leaves the guide first", 2, ((android.view.ViewGroup) grid.findViewById(R.id.root_frame)).getChildCount());
		assertFalse(grid.isFinishing());

		grid.findViewById(R.id.btnEdit).performClick();
		assertTrue(grid.adapter.isSelectionMode());
		assertTrue(grid.overlayManager.isMenuVisible());
		// Cells 0 and 1 of the first photo row are the minute-4 (ids[5]) and minute-3 (ids[4])
		// photos.
		tapCell(rows().get(1), 0);
		tapCell(rows().get(1), 1);
		assertEquals(2, grid.getSelectedCount());
		grid.findViewById(R.id.btMenu2).performClick();
		GalleryPhotos.run(100);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GalleryPhotos.run(1000);

		assertFalse(grid.adapter.isSelectionMode());
		assertFalse(GalleryPhotos.hasRow(ids[5]));
		assertFalse(GalleryPhotos.hasRow(ids[4]));
		assertTrue(GalleryPhotos.hasRow(ids[3]));
		for (int i = 3; i < 5; i++) {
			for (File f : GalleryPhotos.files("20240311", T0 + 86400000L + i * 60000L)) {
				assertFalse(f + " is deleted", f.exists());
			}
		}
		// The delete sends one media-store delete per photo, and the first is for the minute-4
		// photo. Its selection arguments are the bare name, the name with .jpg, and the full path
		// under rootDir.
		List<ShadowContentResolver.DeleteStatement> media = shadowOf(grid.getContentResolver()).getDeleteStatements();
		assertEquals(2, media.size());
		String name = "IMG_20240311_" + (T0 + 86400000L + 4 * 60000L);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.get(0).getUri());
		assertEquals(java.util.Arrays.asList(name, name + ".jpg", AppConfig.rootDir + "/" + name + ".jpg"),
				java.util.Arrays.asList(media.get(0).getSelectionArgs()));

		// Header, a row of three, header, a row of one.
		assertEquals(4, grid.adapter.getCount());
		List<GalleryGridView> rows = rows();
		assertEquals("03 11 2024: 3 photos", header(rows.get(0)));
		assertCells(rows.get(1), Color.BLUE, Color.GREEN, Color.RED);
		assertEquals("03 10 2024: 1 photos", header(rows.get(2)));

		// Back first leaves selection mode and keeps the grid open; only a second back finishes
		// it.
		grid.findViewById(R.id.btnEdit).performClick();
		grid.onBackPressed();
		assertFalse("back leaves the selection", grid.adapter.isSelectionMode());
		assertFalse(grid.isFinishing());
		grid.onBackPressed();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void sixSelectedAreDeletedButNotShared() throws Exception {
		long[] ids = addTwoDays();
		openGrid();
		// Dismisses the first-run guide, so that the next back press is free for other tests to
		// use.
		grid.onBackPressed();
		grid.findViewById(R.id.btnEdit).performClick();
		List<GalleryGridView> rows = rows();
		// Selects all six photos: four in the first row, one in the second, and the earlier day's
		// one in row 4.
		for (int cell = 0; cell < 4; cell++) {
			tapCell(rows.get(1), cell);
		}
		tapCell(rows.get(2), 0);
		tapCell(rows.get(4), 0);
		assertEquals(6, grid.getSelectedCount());
		grid.findViewById(R.id.btMenu1).performClick();
		// With six selected, share opens no popup; the popup field stays null.
		assertEquals("share takes at most five", null, org.robolectric.util.ReflectionHelpers.getField(grid.overlayManager, "sharePopup"));
		grid.findViewById(R.id.btMenu2).performClick();
		GalleryPhotos.run(100);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GalleryPhotos.run(1000);
		for (long id : ids) {
			assertFalse(GalleryPhotos.hasRow(id));
		}
		// Deleting every photo empties the adapter, headers included.
		assertEquals(0, grid.adapter.getCount());
	}

	@Test
	public void withNoPhotosThePagerHandsOverToAnEmptyGrid() throws Exception {
		// The pager finishes on its own with no photos, so openGrid reaches the grid without the
		// list button.
		openGrid();
		assertEquals(0, grid.adapter.getCount());
		assertFalse(grid.findViewById(R.id.btnEdit).isEnabled());
	}
}
