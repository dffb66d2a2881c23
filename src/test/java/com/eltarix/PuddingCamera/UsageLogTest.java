package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eltarix.PuddingCamera.network.HttpRequester;
import com.eltarix.util.UsageLogger;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The usage log (to the stand-in's usagelog record) and the analytics tracker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class UsageLogTest {
	private static final Path LOG = Paths.get("target/stub-server/records/usagelog");

	@Before
	public void setUp() {
		// This is the same lock that tracked() holds, so the list is never cleared while a
		// snapshot is being copied from it.
		synchronized (GoogleAnalyticsTracker.getInstance()) {
			GoogleAnalyticsTracker.getInstance().records.clear();
		}
	}

	@Test
	public void cameraStartIsLoggedWithTheDeviceIdAndTracked() throws Exception {
		AppHost.awaitServer();
		// A record that does not exist yet counts as size 0, so logSince then reads the whole file
		// once it appears.
		long before = Files.exists(LOG) ? Files.size(LOG) : 0;
		AppHost.addCameras(false);
		CameraActivity camera = AppHost.launchCamera().get();
		// The device id comes from UsageLogger's own computeDeviceId, called by reflection with
		// the camera activity, so the expected line can be matched in full.
		String deviceId = ReflectionHelpers.callStaticMethod(UsageLogger.class, "computeDeviceId",
				ClassParameter.from(Activity.class, camera));
		// The fields are separated by semicolons, and the empty ones must stay empty, because the
		// match compares whole lines.
		String line = "puddingcam;" + deviceId + ";;APP_START;" + AppConfig.deviceInfo + ";;";
		assertTrue("the stand-in records APP_START", AppHost.idleUntil(() -> logSince(before).contains(line), 5000));
		assertTrue("the start page is tracked",
				AppHost.idleUntil(() -> tracked().contains("page:/pudcam/app_entry_point"), 5000));
	}

	@Test
	public void queuedPagesAndEventsAreSentInOrderFromTheirTables() {
		// The numbers are keys into the tracker's page and event tables. For example, page 1009
		// must come out as /pudcam/app_enter_popularpic, and event 2012 as category camera, action
		// basic, an empty label and value 0.
		AnalyticsTracker.getInstance().trackPage(1009);
		AnalyticsTracker.getInstance().trackEvent(2012);
		AnalyticsTracker.getInstance().trackEvent(2031);
		AnalyticsTracker.getInstance().trackPage(1026);
		List<String> expected = Arrays.asList("page:/pudcam/app_enter_popularpic", "event:camera,basic,,0",
				"event:pudding.to,download,camera_page,0", "page:/pudcam/app_out_selectCamera");
		// The test waits for all four entries before comparing, because comparing a partial list
		// would fail even when the order is right.
		assertTrue(AppHost.idleUntil(() -> tracked().size() == 4, 5000));
		assertEquals(expected, tracked());
	}

	@Test
	public void dispatchKeepsTheTrackerSessionAndStopEndsIt() {
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		// Stopping first means start opens a fresh session, whatever state an earlier test left
		// behind.
		tracker.stop();
		tracker.start(RuntimeEnvironment.getApplication());
		tracker.dispatch();
		assertTrue("dispatch leaves the session open", GoogleAnalyticsTracker.getInstance().started);
		tracker.stop();
		assertFalse("stop ends the session", GoogleAnalyticsTracker.getInstance().started);
	}

	@Test
	public void aGetRequestCarriesReservedCharactersInItsValues() throws Exception {
		AppHost.awaitServer();
		long before = Files.exists(LOG) ? Files.size(LOG) : 0;
		String line = "puddingcam;device 7;a&b=c #1;APP_START;;;";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("log", line));
		new HttpRequester(new BasicResponseHandler()).performRequest("http://usagelog.example/usagelog.html", pairs, 1);
		assertTrue("the stand-in records the line whole", AppHost.idleUntil(() -> logSince(before).contains(line), 5000));
	}

	private static List<String> tracked() {
		synchronized (GoogleAnalyticsTracker.getInstance()) {
			// Callers get a copy taken under the lock, so they can iterate it while the tracker
			// keeps adding records.
			return new ArrayList<String>(GoogleAnalyticsTracker.getInstance().records);
		}
	}

	private static List<String> logSince(long offset) {
		try {
			byte[] all = Files.readAllBytes(LOG);
			// Only the bytes past the offset are decoded. For example, with offset 120 in a
			// 200-byte record, the last 80 bytes are split into lines.
			String added = new String(all, (int) offset, all.length - (int) offset, StandardCharsets.UTF_8);
			return Arrays.asList(added.split("\n"));
		} catch (Exception ex) {
			// A record that is missing, unreadable or shorter than the offset gives an empty list,
			// so idleUntil just keeps polling.
			return new ArrayList<String>();
		}
	}
}
