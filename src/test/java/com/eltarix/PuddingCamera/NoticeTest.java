/*
 * Tests the notice banner and the update badge. Each test writes one notice as JSON to NOTICE,
 * which the server answers with, and then waits until the check threads end. The first two tests
 * check a camera's full cycle: the notice is shown, tapped, and hidden once it has been seen. The
 * rule tests call a NoticeView directly on a plain Activity and check which type, version, end
 * date and language yield a banner. The preferences and the file are reset around every test, so
 * no seen notice number carries over.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

/** The notice banner and the update badge on the camera screen, fed by the stand-in's notice.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class NoticeTest {
	/**
	 * The JSON file the server answers notice requests with; tearDown deletes it.
	 */
	private static final Path NOTICE = Paths.get("target/stub-server/data/notice.json");
	/**
	 * An end date far in the future, so the notice has not ended.
	 */
	private static final String FUTURE = "20991231235959";

	@Before
	public void setUp() {
		// Waits until the server answers before any notice request is made.
		AppHost.awaitServer();
		// AppPrefs keeps its first SharedPreferences for the process: each test starts afresh.
		ReflectionHelpers.setStaticField(AppPrefs.class, "prefs", null);
	}

	@After
	public void tearDown() throws Exception {
		Files.deleteIfExists(NOTICE);
		ReflectionHelpers.setStaticField(AppPrefs.class, "prefs", null);
	}

	@Test
	public void linkedNoticeShowsOnceAndOpensItsPage() throws Exception {
		String link = "http://www.photoshare.example/notice/7";
		// The text before % is the banner and the text after it is the guide line.
		writeNotice("N", "ALL", link, "Film week%Tap to read", FUTURE, "");
		AppHost.addCameras(false);
		ActivityController<CameraActivity> controller = AppHost.launchCamera();
		CameraActivity camera = controller.get();
		NoticeView notice = ReflectionHelpers.getField(camera, "noticeView");
		awaitReply();
		AppHost.screenshot(camera, new File("target/screens/notice.png"));
		AppHost.idle();
		assertEquals(View.VISIBLE, notice.noticeLayout.getVisibility());
		assertEquals("Film week", text(notice, R.id.notice_text));
		assertEquals("Tap to read", text(notice, R.id.notice_guide_text));
		// The badge's end date is stored as FUTURE parsed in the default time zone, in
		// milliseconds.
		assertEquals("the blog badge runs to the end date", new SimpleDateFormat("yyyyMMddHHmmss").parse(FUTURE).getTime(),
				AppPrefs.getNoticeDoDate(camera));

		notice.noticeLayout.performClick();
		Intent web = AppHost.awaitStartedActivity(2000);
		assertEquals(WebAcitivity.class.getName(), web.getComponent().getClassName());
		assertEquals(link, web.getStringExtra("url"));

		// Resuming checks again; the tapped notice's number is stored, so the banner stays hidden.
		controller.pause().resume();
		awaitReply();
		assertFalse("a seen notice does not show again", notice.visible);
	}

	@Test
	public void updateNoticeStoresTheNewVersionAndRaisesTheBadge() throws Exception {
		// Type U for version 2.3.0 is accepted, as the rule test shows 2.3.0 is and 1.0.0 is not;
		// 2.4.0 is stored as the new version.
		writeNotice("U", "2.3.0", "", "Version 2.4%Update now", FUTURE, "2.4.0");
		AppHost.addCameras(false);
		ActivityController<CameraActivity> controller = AppHost.launchCamera();
		CameraActivity camera = controller.get();
		NoticeView notice = ReflectionHelpers.getField(camera, "noticeView");
		awaitReply();
		assertTrue(notice.visible);
		assertEquals("Version 2.4", text(notice, R.id.notice_text));
		assertEquals("2.4.0", AppPrefs.getNewUpdateVersion(camera));

		notice.noticeLayout.performClick();
		Intent store = AppHost.awaitStartedActivity(2000);
		// An update notice opens the app's store page rather than appUrl.
		assertEquals("market://details?id=" + camera.getPackageName(), store.getDataString());
		controller.pause().resume();
		awaitReply();
		assertFalse(notice.visible);
		// After the update notice is seen, the badge for the new version stays up.
		assertEquals(View.VISIBLE, camera.newFunctionBadge.getVisibility());
	}

	@Test
	public void typeVersionDateAndLanguageRulesPickWhatShows() throws Exception {
		// Language picks the field: "en" reads contentEn, and "ko" reads content, which
		// writeNotice prefixes with "ko:".
		AppConfig.language = "en";
		// NoticeView is checked on a plain Activity, without the camera.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Files.deleteIfExists(NOTICE);
		assertNull("no notice on the server", shown(activity));
		writeNotice("N", "ALL", "", "Ended", "20000101000000", "");
		assertNull("an ended notice", shown(activity));
		writeNotice("N", "1.0.0", "", "Other", FUTURE, "");
		assertNull("a notice for another version", shown(activity));
		writeNotice("P", "ALL", "", "Popup", FUTURE, "");
		assertNull("type P", shown(activity));
		// An update to 2.3.0, which the U test above treats as the running version, shows nothing.
		writeNotice("U", "ALL", "", "Same", FUTURE, "2.3.0");
		assertNull("an update to the running version", shown(activity));
		// Version 2.3.0 is valid, but contentEn is empty, so in English nothing shows.
		writeNotice("N", "2.3.0", "", "", FUTURE, "");
		assertNull("no text in the user's language", shown(activity));

		writeNotice("N", "2.3.0", "", "Plain", FUTURE, "");
		AppConfig.language = "ko";
		assertEquals("ko:Plain", shown(activity));
		AppConfig.language = "en";
		NoticeView notice = check(activity);
		assertEquals("Plain", text(notice, R.id.notice_text));
		// With no % in the content there is no guide text, and its view is GONE.
		assertEquals(View.GONE, notice.noticeLayout.findViewById(R.id.notice_guide_text).getVisibility());
		notice.noticeLayout.performClick();
		assertFalse(notice.visible);
		assertNull("a notice without a link opens nothing", AppHost.awaitStartedActivity(200));
		// A tap stores this notice's number as LAST_NOTICE_NO.
		assertEquals(notice.lastNoticeNo, AppPrefs.getStringPref(activity, "LAST_NOTICE_NO"));
	}

	@Test
	public void aNoticeWhoseEndDateDoesNotParseShowsNothing() throws Exception {
		AppConfig.language = "en";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// An end date that is not yyyyMMddHHmmss shows nothing, even though the type and version
		// match.
		writeNotice("N", "ALL", "", "Undated", "end of March", "");
		assertNull(shown(activity));
	}

	/**
	 * Added to System.nanoTime so that every notice written gets its own noticeNo and is not taken
	 * as one already seen.
	 */
	private static int serial;

	private static void writeNotice(String type, String appVersion, String appUrl, String contentEn, String endDate,
			String newAppVersion) throws Exception {
		String json = "{\"appVersion\":\"" + appVersion + "\",\"noticeNo\":\"" + System.nanoTime() + (serial++)
				+ "\",\"type\":\"" + type + "\",\"appUrl\":\"" + appUrl + "\",\"content\":\"ko:" + contentEn
				+ "\",\"contentEn\":\"" + contentEn + "\",\"contentsJa\":null,\"endDate\":\"" + endDate
				+ "\",\"newAppVersion\":\"" + newAppVersion + "\"}";
		Files.write(NOTICE, json.getBytes(StandardCharsets.UTF_8));
	}

	/** Waits until the notice request is answered and its reply handled. */
	private static void awaitReply() {
		// Waits up to 5 seconds until no NoticeCheckThread is alive, then idles so the reply
		// posted to the main thread is handled.
		AppHost.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof NoticeCheckThread), 5000);
		AppHost.idle();
	}

	private static NoticeView check(Activity activity) {
		NoticeView notice = new NoticeView(activity);
		notice.checkNotice(activity);
		awaitReply();
		return notice;
	}

	/** The banner text that a fresh check shows, or null when it shows none. */
	private static String shown(Activity activity) {
		NoticeView notice = check(activity);
		// Reads the banner text only when the check made it visible.
		return notice.visible ? text(notice, R.id.notice_text) : null;
	}

	private static String text(NoticeView notice, int id) {
		return ((TextView) notice.noticeLayout.findViewById(id)).getText().toString();
	}
}
