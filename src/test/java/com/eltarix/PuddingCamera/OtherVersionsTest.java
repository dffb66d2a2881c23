/*
 * Drives screens and the save service through explicit intents under Robolectric, then checks what
 * they write to the gallery database, the preferences and the static AppConfig fields. setUp
 * clears the GalleryDatabase singleton, the gallery items and the current position, then runs the
 * same settings and directory setup the camera screen does, so every test starts with an empty
 * gallery. The static save helper pushes real JPEG frames through ImageSaveIntentService and
 * returns the SaveData from its completion broadcast, and open builds and resumes an activity.
 * Both helpers drain pending main-thread work through AppHost.idle, and PhotoServiceTest reuses
 * them.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.Data.ProcessData;
import com.eltarix.PuddingCamera.Data.SaveData;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.Setting.AutoUploadSetActivity;
import com.eltarix.PuddingCamera.service.ImageSaveIntentService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The screens and handlers of other versions, started by explicit intents. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {
	/**
	 * Cast to the app's own Application class so the tests can use its key set (addId and
	 * containsId); any other application class would fail this cast in setUp.
	 */
	private PuddingCameraAppliction app;

	@Before
	public void setUp() {
		app = (PuddingCameraAppliction) RuntimeEnvironment.getApplication();
		// Nulls the static field the database keeps its shared instance in, so the next ensureOpen
		// or getInstance builds a fresh one and row counts from an earlier test cannot leak in.
		ReflectionHelpers.setStaticField(GalleryDatabase.class, "instance", null);
		// AppConfig holds these in static fields that outlive a single test, so they are reset by
		// hand.
		AppConfig.galleryItems.clear();
		AppConfig.currentPos = 0;
		// as the camera screen does when the app starts
		AppConfig.initSettings(app);
		AppConfig.createAppDirs();
	}

	/** Saves a shot of the given frames through the save service; returns the broadcast SaveData. */
	static SaveData save(int cameraMode, int filmMode, int frames) throws Exception {
		// System.nanoTime gives every call its own key, so several saves in one test stay apart.
		// The 1280 is the width the saved photo comes out at, as the first test's width check
		// shows.
		ProcessData data = new ProcessData(System.nanoTime(), cameraMode, filmMode, 1280, 0.5f);
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// Each frame is a blank 64x48 JPEG in the cache directory, registered at index i. The
		// names repeat across calls, which is harmless because the service reads them before this
		// method returns.
		for (int i = 0; i < frames; i++) {
			File frame = new File(dir, "frame" + i + ".jpg");
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", frame);
			data.setData(frame.getPath(), 0, 0, false, i);
		}
		// The count must match the number of frames registered above.
		data.setCount(frames);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSaveIntentService.class);
		intent.putExtra("ProcessData", data);
		// handleIntent runs the service's work on the test thread, so its broadcast has already
		// been recorded when the next line reads it.
		Robolectric.buildIntentService(ImageSaveIntentService.class, intent).handleIntent();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is taken because earlier saves in the same test leave theirs in the
		// recorded list.
		Intent done = sent.get(sent.size() - 1);
		assertEquals("com.eltarix.PuddingCamera.service.save_complete_action", done.getAction());
		// The key defaults to 0 when missing, so a match shows that this broadcast belongs to this
		// save and not to an older one.
		assertEquals(data.getKey(), done.getLongExtra("keyName", 0));
		// Lets main-thread work queued by the save, such as the completion receiver, run before
		// the caller checks anything.
		AppHost.idle();
		return (SaveData) done.getSerializableExtra("SAVE_EXTRA");
	}

	/**
	 * setup() takes the activity through create, start and resume to visible, and the idle
	 * afterwards runs whatever those steps posted.
	 */
	static <T extends Activity> ActivityController<T> open(Class<T> cls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		AppHost.idle();
		return controller;
	}

	@Test
	public void saveServiceWritesPhotoAndRowAndReceiverDropsKey() throws Exception {
		// The key is registered up front so that the last assertion can show the completion
		// receiver removed it.
		app.addId(42L);
		// A fixed key of 42 is used instead of a nanoTime one, so the broadcast and the key set
		// can be checked against a known value.
		ProcessData data = new ProcessData(42L, 4, 1, 1280, 0f);
		File dir = app.getCacheDir();
		for (int i = 0; i < 2; i++) {
			File frame = new File(dir, "f" + i + ".jpg");
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", frame);
			data.setData(frame.getPath(), 0, 0, false, i);
		}
		data.setCount(2);
		Intent intent = new Intent(app, ImageSaveIntentService.class);
		intent.putExtra("ProcessData", data);
		intent.putExtra("BlurParameters", new float[] {1f, 2f, 3f});
		Robolectric.buildIntentService(ImageSaveIntentService.class, intent).handleIntent();
		AppHost.idle();

		// Index 0 is enough here because this test makes only one save, and so only one broadcast.
		Intent done = shadowOf(app).getBroadcastIntents().get(0);
		SaveData saved = (SaveData) done.getSerializableExtra("SAVE_EXTRA");
		assertEquals(42L, saved.getKey());
		File photo = new File(saved.getSavePath());
		assertTrue("the photo is written", photo.length() > 0);
		// The frames are 64 px wide, but the written photo is 1280 px wide, the width given to
		// ProcessData.
		assertEquals(1280, ImageIO.read(photo).getWidth());
		assertEquals(1, GalleryDatabase.getInstance().countPhotos());
		// The single stored row is the one whose id the broadcast reported.
		assertEquals(saved.getSaveId(), GalleryDatabase.getInstance().getRecentPhotos(1).get(0).getId());
		assertFalse("the receiver drops the key", app.containsId(42L));
	}

	@Test
	public void dateListShowsSavedDatesAndCounts() throws Exception {
		// The database is opened first, so the screen finds an empty table and shows its empty
		// layout.
		GalleryDatabase.ensureOpen(app);
		NewGalleryActivity empty = open(NewGalleryActivity.class).get();
		assertNotNull("empty layout", empty.findViewById(R.id.noPhotos));
		// Turns the empty screen to landscape; the test passes as long as handling the change does
		// not throw.
		Configuration land = new Configuration(app.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		empty.onConfigurationChanged(land);

		SaveData older = save(0, 0, 1);
		// Both shots are taken on the same day, so they fall into a single date group.
		SaveData newer = save(1, 2, 1);
		ActivityController<NewGalleryActivity> controller = open(NewGalleryActivity.class);
		NewGalleryActivity list = controller.get();
		ListView rows = (ListView) list.findViewById(R.id.imgList);
		// The list adapter is set asynchronously, so this polls up to 100 times, 20 ms apart
		// (about 2 s), idling the main looper between tries.
		for (int i = 0; i < 100 && rows.getAdapter() == null; i++) {
			AppHost.sleep(20);
			AppHost.idle();
		}
		// One date gives an adapter count of 2: its header row plus one row holding both
		// thumbnails.
		assertEquals("one date: its header and one row of photos", 2, rows.getAdapter().getCount());
		assertEquals(1, NewGalleryActivity.items.size());
		assertEquals(2, NewGalleryActivity.items.get(0).getCount());
		assertEquals(Integer.valueOf(1), AppConfig.sectionPositions.get(0));
		// Sends the older photo as the message object, as a thumbnail tap does. The pager opens at
		// position 1 because the newer photo takes position 0.
		list.handler.obtainMessage(3, GalleryDatabase.getInstance().getPhoto(older.getSaveId())).sendToTarget();
		AppHost.idle();
		assertEquals(NewImageInfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("a tap opens the pager at that photo", 1, AppConfig.currentPos);
		// The back button leads to the camera screen and not to the previous activity.
		list.findViewById(R.id.btnBack).performClick();
		assertEquals(CameraActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		for (SaveData saved : new SaveData[] {older, newer}) {
			// Rows are deleted straight from the database, behind the screen's back.
			GalleryDatabase.getInstance().deletePhoto(GalleryDatabase.getInstance().getPhoto(saved.getSaveId()));
		}
		// Pausing and resuming makes the screen reload from the database, which now has no dates,
		// so items empties and the empty layout comes back.
		controller.pause().resume();
		assertEquals("no dates left after the last delete", 0, NewGalleryActivity.items.size());
		assertNotNull(list.findViewById(R.id.noPhotos));
	}

	@Test
	public void snsWriterShowsItsLayout() {
		Activity writer = open(SNSWtierActivity.class).get();
		// The content root holds exactly one child, the writer's inflated layout.
		assertEquals(1, ((android.view.ViewGroup) writer.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void autoUploadSwitchAndRadiosAreStored() {
		AutoUploadSetActivity screen = open(AutoUploadSetActivity.class).get();
		// The public/private radio group stays hidden until auto-save is switched on.
		View group = screen.findViewById(R.id.set_public);
		assertEquals(View.GONE, group.getVisibility());
		screen.findViewById(R.id.enable_pulic).performClick();
		// A radio click while auto-save is off stores nothing.
		assertFalse("radios are ignored while off", AppPrefs.getFlag(screen, "auto_save_public"));

		// The first click on the switch turns auto-save on. It writes the preference, mirrors it
		// into AppConfig.autoSave and shows the radio group, after which radio clicks are stored.
		screen.findViewById(R.id.autosave_set).performClick();
		assertTrue(AppPrefs.getFlag(screen, "auto_save"));
		assertTrue(AppConfig.autoSave);
		assertEquals(View.VISIBLE, group.getVisibility());
		screen.findViewById(R.id.enable_pulic).performClick();
		assertTrue(AppPrefs.getFlag(screen, "auto_save_public"));

		// A freshly opened screen restores the stored radio choice. Clicking the switch again
		// turns auto-save off, so the switch toggles and does not just set.
		AutoUploadSetActivity again = open(AutoUploadSetActivity.class).get();
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.enable_pulic)).isChecked());
		again.findViewById(R.id.autosave_set).performClick();
		assertFalse(AppPrefs.getFlag(again, "auto_save"));
	}

	@Test
	public void statisticsRankModesAndFilms() throws Exception {
		GalleryDatabase.ensureOpen(app);
		Activity none = open(com.eltarix.PuddingCamera.Setting.GalleryInfoActivity.class).get();
		// With no photos, only the empty area is shown.
		assertEquals(View.VISIBLE, none.findViewById(R.id.ll_photoInfoNoneArea).getVisibility());

		// Camera modes 4, 0, 4 and films 1, 1, 5. Mode 4 therefore leads the camera list with a
		// count of 2 out of two distinct modes, and film 1 leads the film list; the summary line
		// names both leaders.
		save(4, 1, 1);
		save(0, 1, 1);
		save(4, 5, 1);
		Activity stats = open(com.eltarix.PuddingCamera.Setting.GalleryInfoActivity.class).get();
		assertEquals("3", ((TextView) stats.findViewById(R.id.tv_totalPhotoCount)).getText().toString());
		LinearLayout cameras = (LinearLayout) stats.findViewById(R.id.ll_cameraTop3Area);
		assertEquals(2, cameras.getChildCount());
		assertEquals("Motion 2x2", ((TextView) cameras.getChildAt(0).findViewById(R.id.tv_topName)).getText().toString());
		assertEquals("2", ((TextView) cameras.getChildAt(0).findViewById(R.id.tv_topCount)).getText().toString());
		LinearLayout films = (LinearLayout) stats.findViewById(R.id.ll_filmTop3Area);
		assertEquals("Vintage Brown", ((TextView) films.getChildAt(0).findViewById(R.id.tv_topName)).getText().toString());
		assertEquals("Most used: Motion 2x2 with Vintage Brown",
				((TextView) stats.findViewById(R.id.tv_mostUseCameraAndFilmInfo)).getText().toString());
	}
}
