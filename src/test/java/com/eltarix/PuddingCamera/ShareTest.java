/*
 * Shares gallery photos end to end. Each test starts the camera screen with two photos, opens the
 * photo pager or the grid, and taps a target in the footer's share menu. It then checks the log-in
 * round trip, the share dialog, the toast or error alert, and what the server recorded. Log-ins go
 * either through the services' log-in screens or up front through the API classes, after which the
 * share goes straight to the dialog. The pager and grid keep state (popupWindow, loadThread, the
 * selection) that must be idle again before the next share, so submit waits on a condition rather
 * than a fixed delay.
 */
package com.eltarix.PuddingCamera;

import static com.eltarix.PuddingCamera.SNS.SnsSupport.NAME;
import static com.eltarix.PuddingCamera.SNS.SnsSupport.PASSWORD;
import static com.eltarix.PuddingCamera.SNS.SnsSupport.await;
import static com.eltarix.PuddingCamera.SNS.SnsSupport.photo;
import static com.eltarix.PuddingCamera.SNS.SnsSupport.post;
import static com.eltarix.PuddingCamera.SNS.SnsSupport.posts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltarix.PuddingCamera.SNS.FacebookLoginActivity;
import com.eltarix.PuddingCamera.SNS.PuddingToActivity;
import com.eltarix.PuddingCamera.SNS.SnsSupport;
import com.eltarix.PuddingCamera.SNS.Tumblr.TumblrApi;
import com.eltarix.PuddingCamera.SNS.Twitter.TwitterApi;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.view.GalleryGridView;
import com.eltarix.view.MenuController;
import com.eltarix.view.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Sharing (issue 9): from the pager and the grid to Facebook, Twitter and Tumblr, e-mail, the companion app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
	/**
	 * Capture time of the first photo; the second is 60000 ms later, so the order of the two
	 * photos is fixed.
	 */
	private static final long T0 = 1710200000000L;
	private CameraActivity camera;
	private GalleryInfoActivity pager;
	private GalleryActivity grid;

	@Before
	public void launch() throws Exception {
		SnsSupport.setUp();
		GalleryPhotos.newProcess();
		AppHost.addCameras(false);
		camera = AppHost.launchCamera().get();
		GalleryPhotos.add("20240312", T0, Color.RED);
		GalleryPhotos.add("20240312", T0 + 60000L, Color.BLUE);
	}

	@After
	public void close() {
		// Stops the pager's and grid's loaders so no background loading outlives the test, then
		// resets the gallery again for the next one.
		if (pager != null) {
			pager.photoAdapter.release();
		}
		if (grid != null && grid.adapter != null) {
			grid.adapter.cancelLoading();
		}
		GalleryPhotos.newProcess();
	}

	private void openPager() throws Exception {
		camera.findViewById(R.id.btnGallery).performClick();
		// PhotoPagerTest.open starts the pager from the intent that the gallery button fired.
		pager = PhotoPagerTest.open(AppHost.awaitStartedActivity(5000));
	}

	/** The grid, with both photos selected. */
	private void openGridAndSelectBoth() throws Exception {
		openPager();
		pager.findViewById(R.id.btnlistback).performClick();
		grid = AppHost.<GalleryActivity>start(AppHost.awaitStartedActivity(5000)).get();
		// Lets the grid load; more than two children in the root frame means an overlay is on top,
		// and back dismisses it.
		GalleryPhotos.run(1000);
		if (((android.view.ViewGroup) grid.findViewById(R.id.root_frame)).getChildCount() > 2) {
			grid.onBackPressed(); // the first-run guide
		}
		selectBoth();
	}

	/**
	 * Enters edit mode and taps the first two cells of every visible photo row, skipping date
	 * rows. The taps land at 1/8 and 3/8 of the row width, the centres of the first two quarters.
	 * With both photos in one row this selects exactly two, which the final assert requires.
	 */
	private void selectBoth() {
		grid.findViewById(R.id.btnEdit).performClick();
		android.widget.ListView list = grid.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			android.view.View row = list.getChildAt(i);
			if (row instanceof GalleryGridView && row.getVisibility() == android.view.View.VISIBLE && !((GalleryGridView) row).isDateMode()) {
				android.view.View cells = ((GalleryGridView) row).getChildAt(0);
				// drawn as the list draws it, which places the cells
				cells.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(cells.getWidth(), cells.getHeight(),
						android.graphics.Bitmap.Config.ARGB_8888)));
				for (int cell = 0; cell < 2; cell++) {
					GalleryPhotos.tap(cells, (cell + 0.5f) * cells.getWidth() / 4, cells.getHeight() / 2f);
					GalleryPhotos.run(100);
				}
			}
		}
		assertEquals(2, grid.getSelectedCount());
	}

	/** The footer's share button, then a target in the share menu; true when the menu was the small one. */
	private static boolean tapShare(Activity activity, MenuController menu, int target) {
		activity.findViewById(R.id.btMenu1).performClick();
		AppHost.idle();
		// The popup is read by reflection from the MenuController field sharePopup; it must be
		// showing before the tap and closed after it.
		PopupWindow popup = ReflectionHelpers.getField(menu, "sharePopup");
		assertTrue(popup.isShowing());
		float textSize = ((TextView) popup.getContentView().findViewById(target)).getTextSize();
		popup.getContentView().findViewById(target).performClick();
		AppHost.idle();
		assertFalse(popup.isShowing());
		// 16 sp in pixels: with a scaledDensity of 1.5 the limit is 24 px, so a target text
		// smaller than that means the small menu was shown.
		return textSize < 16 * activity.getResources().getDisplayMetrics().scaledDensity;
	}

	private boolean pagerShare(int target) {
		// the menu key toggles the header with the footer menu
		for (int i = 0; i < 2 && !pager.overlayManager.isMenuVisible(); i++) {
			pager.onPrepareOptionsMenu(null);
			GalleryPhotos.run(600);
		}
		return tapShare(pager, pager.overlayManager, target);
	}

	/** Writes the caption in the share dialog and submits it; waits until the activity is done. */
	private static void submit(ShareDialog dialog, String caption, java.util.function.BooleanSupplier done) {
		dialog.getCaptionInput().setText(caption);
		dialog.getContentView().findViewById(R.id.btnSubmit).performClick();
		await("the post", done);
	}

	/**
	 * Checks that post n is the newest, that its text is the account name and the caption on two
	 * lines, and its photo: Facebook's only has to decode as an image, while the others must match
	 * the file byte for byte.
	 */
	private static void assertPosted(String service, int n, String caption, File file) throws Exception {
		assertEquals(n, posts(service));
		assertEquals(NAME + "\n" + caption, post(service, n));
		if (service.equals("facebook")) {
			assertNotNull("a JPEG", BitmapFactory.decodeByteArray(photo(service, n), 0, photo(service, n).length));
		} else {
			assertArrayEquals(Files.readAllBytes(file.toPath()), photo(service, n));
		}
	}

	/**
	 * The pager is idle again once the share dialog is gone and no upload thread is running.
	 */
	private boolean pagerDone() {
		return pager.popupWindow == null && pager.loadThread == null;
	}

	@Test
	public void pagerSharesTheCurrentPhotoToEachNetworkLoggingInFirst() throws Exception {
		// A Twitter log-in through the API beforehand (the tests expect 0) makes the Twitter share
		// skip the log-in screen.
		assertEquals(0, new TwitterApi(camera, null).login(NAME, PASSWORD));
		openPager();
		File current = new File(pager.currentItem.getPath());

		// Tumblr without a log-in: its log-in screen for a result, then the share dialog
		pagerShare(R.id.share_tumblr);
		// With no Tumblr session the share starts the log-in screen for a result, using the menu
		// item id as the request code, and no dialog opens yet.
		ShadowActivity.IntentForResult login = shadowOf(pager).getNextStartedActivityForResult();
		assertEquals(R.id.share_tumblr, login.requestCode);
		assertNull(pager.popupWindow);
		com.eltarix.PuddingCamera.SNS.TumblrLoginActivity tumblrLogin = Robolectric
				.buildActivity(com.eltarix.PuddingCamera.SNS.TumblrLoginActivity.class, login.intent).setup().get();
		((TextView) tumblrLogin.findViewById(R.id.et_userId)).setText(NAME);
		((TextView) tumblrLogin.findViewById(R.id.et_password)).setText(PASSWORD);
		tumblrLogin.findViewById(R.id.btnComplete).performClick();
		await("the log-in", tumblrLogin::isFinishing);
		// Feeding the log-in's result code back to the pager is what opens the share dialog.
		shadowOf(pager).receiveResult(login.intent, shadowOf(tumblrLogin).getResultCode(), null);
		assertTrue(pager.popupWindow.isShowing());
		assertEquals("Tumblr", ((TextView) pager.popupWindow.getContentView().findViewById(R.id.sns_title)).getText().toString());
		// Counting posts before submitting lets the check expect exactly one more.
		int tumblr = posts("tumblr");
		submit(pager.popupWindow, "Red at noon", this::pagerDone);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		assertPosted("tumblr", tumblr + 1, "Red at noon", current);

		// Twitter, logged in: 100 characters at most, the counter shows what is left
		pagerShare(R.id.share_twitter);
		ShareDialog dialog = pager.popupWindow;
		TextView left = (TextView) dialog.getContentView().findViewById(R.id.lbTextStatus);
		// 120 characters are cut to 100 and the counter shows 0 left.
		dialog.getCaptionInput().setText("x".repeat(120));
		assertEquals(100, dialog.getCaptionInput().length());
		assertEquals("0", left.getText().toString());
		int twitter = posts("twitter");
		submit(dialog, "Blue sky", this::pagerDone);
		// After submitting "Blue sky" (8 characters) the counter shows 100 - 8 = 92, and the
		// server receives the caption with " #puddingcamera" appended.
		assertEquals("92", left.getText().toString());
		assertPosted("twitter", twitter + 1, "Blue sky #puddingcamera", current);

		// Facebook without a log-in; 2000 characters and no counter
		pagerShare(R.id.share_facebook);
		login = shadowOf(pager).getNextStartedActivityForResult();
		assertEquals(R.id.share_facebook, login.requestCode);
		FacebookLoginActivity facebookLogin = Robolectric.buildActivity(FacebookLoginActivity.class, login.intent).setup().get();
		// Facebook's log-in is a dialog, filled right after its activity is set up.
		SnsSupport.facebookLogIn(NAME, PASSWORD);
		await("the log-in", facebookLogin::isFinishing);
		shadowOf(pager).receiveResult(login.intent, shadowOf(facebookLogin).getResultCode(), null);
		dialog = pager.popupWindow;
		assertEquals(android.view.View.GONE, dialog.getContentView().findViewById(R.id.lbTextStatus).getVisibility());
		// 2100 characters are cut to 2000, and the counter row stays hidden for Facebook.
		dialog.getCaptionInput().setText("y".repeat(2100));
		assertEquals(2000, dialog.getCaptionInput().length());
		int facebook = posts("facebook");
		submit(dialog, "Hello from the pager", this::pagerDone);
		assertPosted("facebook", facebook + 1, "Hello from the pager", current);
	}

	@Test
	public void aRefusedPostShowsTheErrorAndKeepsTheDialog() throws Exception {
		// A valid Tumblr log-in is stored first, then its stored password is overwritten, so the
		// dialog opens without a log-in screen but the server refuses the post.
		assertEquals(0, new TumblrApi(camera, null).validateUsernameAndPassword(NAME, PASSWORD));
		AppPrefs.setStringPref(camera, "TUMBLR_PASSWORD", "changed");
		openPager();
		pagerShare(R.id.share_tumblr);
		int tumblr = posts("tumblr");
		ShareDialog dialog = pager.popupWindow;
		// Waits only for the upload thread, since on failure the dialog stays open and popupWindow
		// stays set.
		submit(dialog, "Nope", () -> pager.loadThread == null);
		assertEquals(pager.getString(R.string.gallery_info_share_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(tumblr, posts("tumblr"));
		assertTrue(dialog.isShowing());

		// closing it leaves the pager ready for the next share
		dialog.cancel();
		AppHost.idle();
		assertNull(pager.popupWindow);
		assertFalse(pager.popupShowing);
		pagerShare(R.id.share_tumblr);
		assertTrue(pager.popupWindow.isShowing());
	}

	@Test
	public void gridSharesTheFirstSelectedPhotoToEachNetwork() throws Exception {
		// All three services are logged in up front; for Facebook the test waits until a session
		// built from the stored data is valid.
		assertEquals(0, new TumblrApi(camera, null).validateUsernameAndPassword(NAME, PASSWORD));
		assertEquals(0, new TwitterApi(camera, null).login(NAME, PASSWORD));
		Robolectric.buildActivity(FacebookLoginActivity.class).setup();
		SnsSupport.facebookLogIn(NAME, PASSWORD);
		await("the Facebook log-in", () -> new com.eltarix.PuddingCamera.SNS.Facebook.Facebook("", camera).isSessionValid());
		openGridAndSelectBoth();

		String[] services = { "facebook", "twitter", "tumblr" };
		int[] targets = { R.id.share_facebook, R.id.share_twitter, R.id.share_tumblr };
		for (int i = 0; i < 3; i++) {
			// Each successful share ends the selection, so both photos are selected again before
			// every share after the first.
			if (i > 0) {
				selectBoth();
			}
			assertTrue("two photos: the small menu", tapShare(grid, grid.overlayManager, targets[i]));
			// Only the first selected photo is posted, so its file is what the record must match.
			File first = new File(grid.adapter.getSelectedPhotos().get(0).getPath());
			int before = posts(services[i]);
			submit(grid.popupWindow, "Two of them", () -> grid.popupWindow == null && grid.loadThread == null);
			// The grid's success toast reads "Succeed", unlike the pager's "Success".
			assertEquals("Succeed", ShadowToast.getTextOfLatestToast());
			assertFalse("the selection ends", grid.adapter.isSelectionMode());
			// Only Twitter, at index 1, gets the hashtag appended.
			assertPosted(services[i], before + 1, i == 1 ? "Two of them #puddingcamera" : "Two of them", first);
		}
	}

	@Test
	public void aFacebookShareOfAFileThatIsNoImageFails() throws Exception {
		Robolectric.buildActivity(FacebookLoginActivity.class).setup();
		SnsSupport.facebookLogIn(NAME, PASSWORD);
		await("the Facebook log-in", () -> new com.eltarix.PuddingCamera.SNS.Facebook.Facebook("", camera).isSessionValid());
		openGridAndSelectBoth();
		tapShare(grid, grid.overlayManager, R.id.share_facebook);
		// The first selected file is overwritten with text after the menu tap and before
		// submitting, so the dialog is already open but there is no image to send.
		Files.write(new File(grid.adapter.getSelectedPhotos().get(0).getPath()).toPath(), "no image".getBytes());
		int before = posts("facebook");
		// Waits only on the load thread, since the dialog is not expected to close.
		submit(grid.popupWindow, "Broken", () -> grid.loadThread == null);
		assertEquals(grid.getString(R.string.gallery_share_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(before, posts("facebook"));
	}

	@Test
	public void emailCarriesTheSelectedPhotosAndTheCompanionAppGetsTheCurrentOne() throws Exception {
		openGridAndSelectBoth();
		// The selected photos as file URIs, in selection order, to compare with the attachment
		// list in the same order.
		ArrayList<String> selected = new ArrayList<String>();
		for (com.eltarix.PuddingCamera.model.Photo p : grid.adapter.getSelectedPhotos()) {
			selected.add(Uri.fromFile(new File(p.getPath())).toString());
		}
		tapShare(grid, grid.overlayManager, R.id.share_email);
		ShadowActivity.IntentForResult email = shadowOf(grid).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, email.intent.getAction());
		assertEquals("message/rfc822", email.intent.getType());
		assertEquals(grid.getString(R.string.msg_pudding_photo_02), email.intent.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<String> attached = new ArrayList<String>();
		for (Parcelable uri : email.intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
			attached.add(uri.toString());
		}
		assertEquals(selected, attached);
		// A RESULT_OK coming back from the mail app clears the grid's selection.
		shadowOf(grid).receiveResult(email.intent, Activity.RESULT_OK, null);
		assertEquals("back from mail, the selection is cleared", 0, grid.getSelectedCount());

		// the pager's photo to the companion app: the market when it is missing, else the app
		openPager();
		String path = pager.currentItem.getPath();
		// From the pager, with one photo, the full menu is expected, so pagerShare returns false.
		assertFalse("one photo: the full menu", pagerShare(R.id.share_pudding));
		Intent forward = shadowOf(pager).getNextStartedActivity();
		assertEquals(PuddingToActivity.class.getName(), forward.getComponent().getClassName());
		assertEquals(path, forward.getStringExtra("STREAM"));
		// Without the companion package installed, PuddingToActivity opens a market search for it
		// and finishes.
		PuddingToActivity pudding = Robolectric.buildActivity(PuddingToActivity.class, forward).setup().get();
		Intent market = shadowOf(pudding).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pname:" + AppConfig.packageName, market.getData().toString());
		assertTrue(pudding.isFinishing());

		PackageInfo companion = new PackageInfo();
		companion.packageName = AppConfig.packageName;
		companion.applicationInfo = new android.content.pm.ApplicationInfo();
		companion.applicationInfo.packageName = AppConfig.packageName;
		// Registering a package named AppConfig.packageName makes the same forward intent go to
		// that app instead.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
		pudding = Robolectric.buildActivity(PuddingToActivity.class, forward).setup().get();
		Intent send = shadowOf(pudding).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(AppConfig.packageName, send.getPackage());
		assertEquals(path, send.getStringExtra(Intent.EXTRA_STREAM));
		assertEquals(Arrays.asList("image/*"), Arrays.asList(send.getType()));
	}
}
