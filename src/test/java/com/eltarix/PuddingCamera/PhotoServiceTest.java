/*
 * Checks the photo pager's mail, delete and upload buttons, the login and writer web screens, and
 * the UploadService queue, all against a local HTTP server whose received photos and post lines
 * the tests read back from its record files. setUp resets the database and preferences singletons,
 * reruns the app settings, opens the database, then waits for the server to accept connections.
 * Photos come from OtherVersionsTest.save and screens from OtherVersionsTest.open. waitFor bridges
 * real worker threads and the paused main looper by polling both.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.Data.SaveData;
import com.eltarix.PuddingCamera.Service.IUploadCallback;
import com.eltarix.PuddingCamera.Service.IUploadService;
import com.eltarix.PuddingCamera.Service.UploadService;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.Setting.LoginActivity;
import com.eltarix.PuddingCamera.model.Photo;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The other version's photo-service screens and upload queue, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoServiceTest {
	private PuddingCameraAppliction app;

	@Before
	public void setUp() throws Exception {
		app = (PuddingCameraAppliction) RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(GalleryDatabase.class, "instance", null);
		// Resets the static preferences handle, so that login info stored by one test does not
		// reach the next.
		ReflectionHelpers.setStaticField(AppPrefs.class, "prefs", null);
		AppConfig.currentPos = 0;
		AppConfig.initSettings(app);
		AppConfig.createAppDirs();
		GalleryDatabase.ensureOpen(app);
		// Tries to connect up to 500 times, 40 ms apart (about 20 s), and returns at the first
		// connection that succeeds.
		for (int i = 0; i < 500; i++) {
			try (Socket s = new Socket("127.0.0.1", 80)) {
				return;
			} catch (Exception e) {
				Thread.sleep(40);
			}
		}
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Each round sleeps 20 ms of real time for worker threads, then advances the main looper
		// 200 ms for posted and delayed callbacks. It gives up after 300 rounds, and the final
		// assertion then fails the test.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertTrue("in time", done.call());
	}

	static void loggedIn() {
		// A stored token and id are what count as logged in here. The id "1000" shows up again in
		// the server's post record.
		AppPrefs.setLoginInfo(RuntimeEnvironment.getApplication(), "token");
		AppPrefs.setPudId(RuntimeEnvironment.getApplication(), "1000");
	}

	static byte[] keptByService(String postNo) throws Exception {
		// The server keeps each uploaded photo under its post number.
		return Files.readAllBytes(Paths.get("target/stub-server/records/photoservice", postNo + ".jpg"));
	}

	static NewImageInfoActivity openPager() throws Exception {
		final NewImageInfoActivity pager = OtherVersionsTest.open(NewImageInfoActivity.class).get();
		// The info views appear only after the pager finishes loading asynchronously.
		waitFor(() -> pager.findViewById(R.id.InfoDate) != null);
		return pager;
	}

	@Test
	public void oldPagerShowsMailsAndDeletesPhoto() throws Exception {
		SaveData older = OtherVersionsTest.save(0, 0, 1);
		// Keeps the two shots more than a second apart, so that their times, and therefore their
		// order, differ.
		Thread.sleep(1100);
		SaveData newer = OtherVersionsTest.save(4, 1, 1);
		NewImageInfoActivity pager = openPager();
		Photo shown = GalleryDatabase.getInstance().getPhoto(newer.getSaveId());
		// The pager opens on the newest shot.
		assertEquals(shown.getDateTaken(), ((TextView) pager.findViewById(R.id.InfoDate)).getText().toString());
		String labels = shown.getModeFilmLabel() + " / " + shown.getSizeExposureLabel();
		// The setting line is the joined mode/film and size/exposure labels without their last two
		// characters.
		assertEquals(labels.substring(0, labels.length() - 2), ((TextView) pager.findViewById(R.id.InfoCameraSetting)).getText().toString());

		// The first child of line_detail is the page view. A down/up tap on it toggles the header
		// off.
		View pages = ((android.view.ViewGroup) pager.findViewById(R.id.line_detail)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		AppHost.idle();
		assertEquals("a tap hides the header", View.GONE, pager.findViewById(R.id.InfoViewTitle).getVisibility());

		pager.findViewById(R.id.btnMail).performClick();
		Intent mail = shadowOf(pager).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		// The mail intent attaches the shown photo's file as a file Uri.
		assertEquals(Uri.fromFile(new File(newer.getSavePath())), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// The current view instance is kept because the screen rebuilds its views after a delete.
		// waiting for a different instance marks the reload.
		final View before = pager.findViewById(R.id.InfoDate);
		pager.findViewById(R.id.btnDelete).performClick();
		// The row and the file are both gone as soon as the click returns, before the screen
		// reloads.
		assertEquals(1, GalleryDatabase.getInstance().countPhotos());
		assertTrue(!new File(newer.getSavePath()).exists());
		waitFor(() -> pager.findViewById(R.id.InfoDate) != before);
		assertEquals(GalleryDatabase.getInstance().getPhoto(older.getSaveId()).getDateTaken(),
				((TextView) pager.findViewById(R.id.InfoDate)).getText().toString());
		pager.findViewById(R.id.btnDelete).performClick();
		// Deleting the last photo switches to the empty layout, which has no InfoDate view.
		assertNull("the empty layout", pager.findViewById(R.id.InfoDate));
	}

	@Test
	public void oldPagerKeepsOneOrientationListenerOverResumes() throws Exception {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is added so the pager has a sensor to listen to. After two pause/resume
		// cycles exactly one listener remains, so each pause drops what resume added.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		OtherVersionsTest.save(0, 0, 1);
		ActivityController<NewImageInfoActivity> pager = OtherVersionsTest.open(NewImageInfoActivity.class);
		waitFor(() -> pager.get().findViewById(R.id.InfoDate) != null);
		pager.pause().resume().pause().resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());
	}

	@Test
	public void loginThroughStandIn() throws Exception {
		org.robolectric.android.controller.ActivityController<LoginActivity> screen = OtherVersionsTest.open(LoginActivity.class);
		LoginActivity login = screen.get();
		WebView web = (WebView) login.findViewById(R.id.loginWeb);
		assertEquals(AppConfig.loginUrl, shadowOf(web).getLastLoadedUrl());

		// A wrong password gets no redirect, so there is no Location header. The correct one
		// returns the redirect target, which is fed to the WebView client as the page the browser
		// would start loading.
		assertNull("a wrong password stays on the page", postLogin("pudding", "wrong"));
		String result = postLogin("pudding", "pudding123");
		shadowOf(web).getWebViewClient().onPageStarted(web, result, null);
		AppHost.idle();
		// That page start makes the screen finish with RESULT_OK and store the id, nickname and
		// login info.
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		screen.pause();
		assertEquals("1000", AppPrefs.getPudId(login));
		assertEquals("pudding", AppPrefs.getPudNic(login));
		assertNotNull(AppPrefs.getLoginInfo(login));
		// With login info stored, a new login screen finishes at once.
		assertTrue("logged in: done at once", OtherVersionsTest.open(LoginActivity.class).get().isFinishing());
	}

	/** Posts the login form as the page does; returns where the service sends the browser. */
	private static String postLogin(String id, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.loginUrl).openConnection();
		// Redirects are not followed so that the Location header stays readable; getResponseCode
		// is what sends the request.
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("id=" + id + "&password=" + password).getBytes("UTF-8"));
		}
		c.getResponseCode();
		return c.getHeaderField("Location");
	}

	@Test
	public void writerPageReturnsItsThreeExtras() throws Exception {
		Intent intent = new Intent(app, NewWebActivity.class).putExtra("url", AppConfig.writerUrl + "?action=1");
		NewWebActivity writer = Robolectric.buildActivity(NewWebActivity.class, intent).setup().get();
		WebView web = (WebView) writer.findViewById(R.id.WebCtrl);
		// The loaded page calls back into the "android" bridge.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("android.getCk("));
		writer.findViewById(R.id.btnCompletion).performClick();
		// The completion button asks the page to run its complete() function.
		assertEquals("javascript:complete()", shadowOf(web).getLastLoadedUrl());

		Object bridge = shadowOf(web).getJavascriptInterface("android");
		// The bridge methods are called directly with the values the page would pass. Once all
		// three have arrived, the screen finishes with them as Message, ViewAuth and SnsCk.
		ReflectionHelpers.callInstanceMethod(bridge, "getViewAuth", ReflectionHelpers.ClassParameter.from(String.class, "1"));
		ReflectionHelpers.callInstanceMethod(bridge, "getCk", ReflectionHelpers.ClassParameter.from(String.class, "facebook"));
		ReflectionHelpers.callInstanceMethod(bridge, "getMessage", ReflectionHelpers.ClassParameter.from(String.class, "hello"));
		AppHost.idle();
		assertTrue(writer.isFinishing());
		Intent data = shadowOf(writer).getResultIntent();
		assertEquals("hello", data.getStringExtra("Message"));
		assertEquals("1", data.getStringExtra("ViewAuth"));
		assertEquals("facebook", data.getStringExtra("SnsCk"));
	}

	@Test
	public void pagerUploadsThenPostsText() throws Exception {
		final SaveData saved = OtherVersionsTest.save(0, 0, 1);
		NewImageInfoActivity pager = openPager();
		pager.findViewById(R.id.btnUpload).performClick();
		AppHost.idle();
		// Uploading while logged out first asks for a login. Storing login info and returning
		// RESULT_OK then leads to the writer screen.
		Intent loginIntent = shadowOf(pager).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		loggedIn();
		shadowOf(pager).receiveResult(loginIntent, Activity.RESULT_OK, null);
		AppHost.idle();
		Intent writer = shadowOf(pager).getNextStartedActivityForResult().intent;
		assertEquals(NewWebActivity.class.getName(), writer.getComponent().getClassName());

		Intent text = new Intent().putExtra("Message", "first").putExtra("ViewAuth", "1");
		// A writer result with a message and view setting starts the upload. A post number is
		// recorded once it completes, and the server's copy must match the local file byte for
		// byte.
		shadowOf(pager).receiveResult(writer, Activity.RESULT_OK, text);
		waitFor(() -> GalleryDatabase.getInstance().getPostNo(saved.getSaveId()) != null);
		String postNo = GalleryDatabase.getInstance().getPostNo(saved.getSaveId());
		assertArrayEquals(Files.readAllBytes(Paths.get(saved.getSavePath())), keptByService(postNo));

		// Send opens the writer again in upload mode 2. The returned SNS choice posts the text,
		// and the message line shows upload_done.
		pager.findViewById(R.id.btnSend).performClick();
		AppHost.idle();
		writer = shadowOf(pager).getNextStartedActivityForResult().intent;
		assertEquals(2, AppConfig.uploadMode);
		shadowOf(pager).receiveResult(writer, Activity.RESULT_OK, text.putExtra("SnsCk", "twitter"));
		final TextView message = (TextView) pager.findViewById(R.id.txtMessage);
		waitFor(() -> message.getText().toString().equals(pager.getString(R.string.upload_done)));
		String posts = new String(Files.readAllBytes(Paths.get("target/stub-server/records/photoservice-posts.txt")), "UTF-8");
		// The server records each post as "<post number> post <user id> <sns> <message>".
		assertTrue(posts.contains(postNo + " post 1000 twitter first"));
	}

	@Test
	public void uploadServiceQueueUploadsAndKeepsItsQueue() throws Exception {
		final SaveData saved = OtherVersionsTest.save(0, 0, 1);
		ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class).create();
		// onBind's result is used as the queue interface directly, with no service connection.
		IUploadService queue = (IUploadService) controller.get().onBind(new Intent(app, UploadService.class));
		final int[] last = {-1};
		queue.registerCallback(new IUploadCallback() {
			public void onProgress(long fileId, int progress, int waiting) {
				// Progress reaches 100 when an upload finishes, which is what the wait below looks
				// for.
				last[0] = progress;
			}

			public IBinder asBinder() {
				// The callback interface requires a binder; a new Binder is enough for this local
				// callback.
				return new Binder();
			}
		});
		queue.addUpload(saved.getSaveId(), saved.getSavePath());
		waitFor(() -> last[0] == 100);
		String postNo = GalleryDatabase.getInstance().getPostNo(saved.getSaveId());
		assertArrayEquals(Files.readAllBytes(Paths.get(saved.getSavePath())), keptByService(postNo));

		// uploads still queued when the service ends, with the one in flight, are saved and queued again
		queue.addUpload(saved.getSaveId(), saved.getSavePath());
		queue.addUpload(saved.getSaveId(), saved.getSavePath());
		// 150 ms of looper time lets the first of the two new uploads get under way before the
		// service is destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		controller.destroy();
		// the aborted upload's thread ends before the service starts again, as it would with its process
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("Sender")));
		UploadService again = Robolectric.buildService(UploadService.class).create().get();
		// Both uploads added before the destroy are pending in the new service.
		assertEquals(2, ((java.util.List<?>) ReflectionHelpers.getField(again, "pending")).size());
	}
}
