/*
 * Drives the popular-photos header and its ThumbnailStrip under Robolectric, using images served
 * from the folder under target/stub-server/data/popular. The first test checks that the launcher
 * fills the shared PopularPhotos list, that each thumbnail shows its served image, that reload
 * rebuilds the strip, and that taps start view or send intents. The other strip tests fill
 * PopularPhotos.getInstance().getPhotos() directly and build a strip over it to check flinging,
 * the placeholder and short pages. Two tests exercise ImageLoader alone. The singleton list and an
 * extra 105.png are the state carried between tests, so setUp and tearDown both remove the file
 * and release the singleton.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltarix.PuddingCamera.model.PhotoRef;
import com.eltarix.PuddingCamera.model.PopularPhotos;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.util.ImageLoader;
import com.eltarix.view.ThumbnailStrip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

/** Popular photos in the gallery grid header, fed by the stand-in server's popular/ folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class PopularPhotosTest {
	/**
	 * Folder the server reads popular photos from; a file written here changes what the next list
	 * fetch returns.
	 */
	private static final Path POPULAR = Paths.get("target/stub-server/data/popular");

	@Before
	public void setUp() throws Exception {
		// Waits for the server before touching its files, so a fetch never races the server's
		// start.
		AppHost.awaitServer();
		// The reload test copies 103.png to 105.png; removing it before and after keeps every run
		// starting from the four photos the first test expects.
		Files.deleteIfExists(POPULAR.resolve("105.png"));
		// Dropping the singleton makes each test start from a fresh list instead of photos left by
		// an earlier test.
		PopularPhotos.release();
	}

	@After
	public void tearDown() throws Exception {
		Files.deleteIfExists(POPULAR.resolve("105.png"));
		PopularPhotos.release();
	}

	@Test
	public void gridHeaderShowsServedPhotosReloadsAndSendsTappedOne() throws Exception {
		// Starting the launcher is what triggers the list fetch; four entries means the folder
		// held four photos when it ran.
		AppHost.startLauncher();
		assertEquals(CameraActivity.class.getName(), AppHost.awaitStartedActivity(5000).getComponent().getClassName());
		assertTrue("the launcher fetched the list",
				AppHost.idleUntil(() -> PopularPhotos.getInstance().getPhotos().size() == 4, 5000));
		// The grid's own screen is the gallery helper's work: the header is hosted as the grid
		// builds it, and its taps go to a GalleryActivity that finished at once (no database open).
		GalleryDatabase.closeInstance();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).create().get();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoLoadingLayout header = new PhotoLoadingLayout(host);
		// Messages posted by the header's taps reach ShareIntentHandler with the gallery as its
		// context; the intents asserted later come from there.
		header.setHandler(new Handler(new ShareIntentHandler(gallery)));
		host.setContentView(header);
		// Writes an image of the header for inspection; the same file is overwritten after the
		// reload.
		AppHost.screenshot(host, new File("target/screens/popular.png"));
		ThumbnailStrip strip = strip(header);
		// Four children: the strip shows a page of four, as the nine-photo test also shows.
		assertEquals(4, strip.getChildCount());
		// Only the first three thumbnails are colour-checked; channels[i] picks red, green and
		// blue for photos 0, 1 and 2, so photo 1 needs green above 150 at the centre pixel (24,
		// 24) of its 48-pixel bitmap.
		for (int i = 0; i < 3; i++) {
			View thumb = strip.getChildAt(i);
			// A width of 48 tells the served image from the placeholder, which the placeholder
			// test shows is 32 wide.
			assertTrue("photo " + i + " is loaded", AppHost.idleUntil(() -> bitmap(thumb).getWidth() == 48, 5000));
			int pixel = bitmap(thumb).getPixel(24, 24);
			int[] channels = { Color.red(pixel), Color.green(pixel), Color.blue(pixel) };
			assertTrue("photo " + i + " has its served colour", channels[i] > 150);
		}

		// A fifth file makes the next fetch return five photos.
		Files.copy(POPULAR.resolve("103.png"), POPULAR.resolve("105.png"));
		header.findViewById(R.id.bt_reload).performClick();
		// Advances the main looper by 1200 ms, so work the reload click posted with a delay can
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		// The strip is compared by reference: a new ThumbnailStrip instance must have replaced the
		// old one in the frame and still show four children.
		assertTrue("reload rebuilds the strip",
				AppHost.idleUntil(() -> strip(header) != strip && strip(header).getChildCount() == 4, 5000));
		// Five entries show that the refetch landed and that the old strip's teardown did not
		// empty the list the new strip reads.
		assertEquals("the old strip leaves the shared list whole", 5, PopularPhotos.getInstance().getPhotos().size());

		ThumbnailStrip rebuilt = strip(header);
		AppHost.screenshot(host, new File("target/screens/popular.png"));
		// Tapping index 1 of the rebuilt strip must open the photo's page, whose data is photosUrl
		// followed by the id 102.
		tap(rebuilt, 1);
		Intent view = AppHost.awaitStartedActivity(2000);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(AppConfig.photosUrl + "102", view.getDataString());

		// Once a package with AppConfig.packageName is registered, the test expects a tap to send
		// the photo to that package with ACTION_SEND instead of opening a view intent.
		PackageInfo companion = new PackageInfo();
		companion.packageName = AppConfig.packageName;
		companion.versionCode = 15;
		companion.applicationInfo = new ApplicationInfo();
		companion.applicationInfo.packageName = AppConfig.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
		tap(rebuilt, 3);
		Intent send = AppHost.awaitStartedActivity(2000);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(AppConfig.packageName, send.getPackage());
		// Index 3 holds photo 104, whose id travels as a long extra; -1 is only the default
		// returned when the extra is absent.
		assertEquals(104L, send.getLongExtra(AppConfig.extraPopularIdKey, -1));
	}

	@Test
	public void flingFlipsToTheNextFullPageAndWrapsAround() {
		// The list is cleared in place, so the strip built below reads these nine entries.
		PopularPhotos.getInstance().getPhotos().clear();
		for (int i = 1; i <= 9; i++) {
			PhotoRef photo = new PhotoRef();
			photo.setId(i);
			// Image names cycle by i % 3 + 1: i = 1 gives 102, i = 2 gives 103, and i = 3 gives
			// 101, so ids and images do not match.
			photo.setImageUrl("http://service.photos.example/v1/photo/image/10" + (i % 3 + 1) + ".png");
			PopularPhotos.getInstance().getPhotos().add(photo);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ThumbnailStrip strip = new ThumbnailStrip(activity);
		activity.setContentView(strip);
		// Nine photos still show only four at a time.
		assertEquals(4, strip.getChildCount());

		// The fling moves 190 and then 200 pixels to the right within 40 ms, which must turn the
		// strip to page 1.
		fling(strip);
		// page is read by reflection because the strip has no accessor for it in this test.
		assertEquals(1, (int) ReflectionHelpers.getField(strip, "page"));
		assertTrue(strip.getChildAt(0).getAnimation().getClass().getSimpleName().equals("FlipAnimation"));
		fling(strip);
		// Nine photos fill pages 0 and 1 with eight photos, so a second fling wraps to page 0
		// rather than showing a third page with one photo.
		assertEquals("9 photos make two full pages", 0, (int) ReflectionHelpers.getField(strip, "page"));
	}

	@Test
	public void photoWhoseImageCannotBeHadShowsThePlaceholder() {
		PopularPhotos.getInstance().getPhotos().clear();
		// Id 9 comes first, and its thumbnail must end up as the 32-pixel placeholder because its
		// image cannot be had.
		for (int id : new int[] {9, 101, 102, 103}) {
			PhotoRef photo = new PhotoRef();
			photo.setId(id);
			photo.setImageUrl("http://service.photos.example/v1/photo/image/" + id + ".png");
			PopularPhotos.getInstance().getPhotos().add(photo);
		}
		ThumbnailStrip strip = new ThumbnailStrip(Robolectric.buildActivity(Activity.class).setup().get());
		ImageView thumb = (ImageView) strip.getChildAt(0);
		// Polls until the drawable is exactly a BitmapDrawable, which is when bitmap() can read
		// it.
		assertTrue(AppHost.idleUntil(() -> thumb.getDrawable() != null && thumb.getDrawable().getClass() == BitmapDrawable.class, 5000));
		assertEquals("noimage_pudding.png", 32, bitmap(thumb).getWidth());
	}

	@Test
	public void fewerThanFourPhotosMakeOneShortPage() {
		PopularPhotos.getInstance().getPhotos().clear();
		// Two photos give a page shorter than four.
		for (int id : new int[] {101, 102}) {
			PhotoRef photo = new PhotoRef();
			photo.setId(id);
			photo.setImageUrl("http://service.photos.example/v1/photo/image/" + id + ".png");
			PopularPhotos.getInstance().getPhotos().add(photo);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ThumbnailStrip strip = new ThumbnailStrip(activity);
		activity.setContentView(strip);
		assertEquals(2, strip.getChildCount());
		// Tapping the second child and then recycling must both work on a short page without
		// throwing.
		tap(strip, 1);
		strip.recycle();
	}

	@Test
	public void anOlderDownloadLeavesTheViewToTheImageThatReplacedIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView view = new ImageView(activity);
		new ImageLoader("noimage_pudding.png", activity.getResources())
				.display("http://service.photos.example/v1/photo/image/101.png", view);
		// The task that display() bound to this view, kept so the test can wait for it to finish.
		AsyncTask<?, ?, ?> older = ImageLoader.getDownloadTask(view);
		Bitmap newer = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// A newer bitmap is set by hand before the download finishes; when the older task
		// completes it must leave this bitmap in place, and assertSame checks that by identity.
		view.setImageBitmap(newer);
		assertTrue(AppHost.idleUntil(() -> older.getStatus() == AsyncTask.Status.FINISHED, 5000));
		assertSame(newer, bitmap(view));
	}

	@Test
	public void aDownloadedThumbnailLeavesNoFileOpen() throws Exception {
		// The cached thumbnail is deleted first, so display() has to download and write it again.
		File thumb = new File(AppPrefs.getThumbDir(), "102.png");
		AppPrefs.ensureDir(AppPrefs.getThumbDir());
		Files.deleteIfExists(thumb.toPath());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView view = new ImageView(activity);
		new ImageLoader("noimage_pudding.png", activity.getResources())
				.display("http://service.photos.example/v1/photo/image/102.png", view);
		assertTrue(AppHost.idleUntil(() -> view.getDrawable() != null && view.getDrawable().getClass() == BitmapDrawable.class, 5000));
		// toRealPath resolves links, so the path compares equal to the targets of the
		// /proc/self/fd links, which exist on Linux.
		String path = thumb.toPath().toRealPath().toString();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			assertFalse("the thumbnail file is closed", fds.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).toString().equals(path);
				} catch (Exception ex) {
					return false;
				}
			}));
		}
	}

	/**
	 * Returns null when the frame is empty, which the reload wait treats as not rebuilt yet.
	 */
	private static ThumbnailStrip strip(PhotoLoadingLayout header) {
		FrameLayout frame = (FrameLayout) header.findViewById(R.id.puddingto_frame);
		return frame.getChildCount() == 0 ? null : (ThumbnailStrip) frame.getChildAt(0);
	}

	/**
	 * Fails if the view has no drawable or one that is not a BitmapDrawable, so callers wait for
	 * one first.
	 */
	private static Bitmap bitmap(View thumb) {
		Drawable d = ((ImageView) thumb).getDrawable();
		return ((BitmapDrawable) d).getBitmap();
	}

	/**
	 * Taps the centre of the child's hit rectangle with a down and an up 50 ms apart at the same
	 * point, then idles so the click handlers run.
	 */
	private static void tap(ThumbnailStrip strip, int index) {
		Rect hit = new Rect();
		strip.getChildAt(index).getHitRect(hit);
		long now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, hit.centerX(), hit.centerY(), 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, hit.centerX(), hit.centerY(), 0));
		AppHost.idle();
	}

	/**
	 * A 390-pixel horizontal move within 40 ms with no up event; the strip is expected to flip a
	 * page on this input alone.
	 */
	private static void fling(ThumbnailStrip strip) {
		long now = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 200, 10, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 400, 10, 0));
		AppHost.idle();
	}
}
