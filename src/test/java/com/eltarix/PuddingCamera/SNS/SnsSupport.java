/*
 * Shared helpers for the SNS tests. setUp resets static app state and waits for the server, and
 * await drives the main looper until a condition holds. facebookLogIn fills and submits the
 * Facebook log-in dialog. posts, post and photo read what the server recorded under
 * target/stub-server/records/<service>/ as numbered pairs n.jpg and n.txt. Tests call setUp first
 * and count posts before sharing, so they can check that exactly one more post arrived.
 */
package com.eltarix.PuddingCamera.SNS;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.AppHost;
import com.eltarix.PuddingCamera.Setting.AppPrefs;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** What the SNS tests share: the stand-in server, waiting on the app's threads, and its records. */
public final class SnsSupport {
	/**
	 * The account name and password the tests log in with on every service; ShareTest expects NAME
	 * as the first line of each recorded post.
	 */
	public static final String NAME = "pudding";
	public static final String PASSWORD = "pudding123";

	private SnsSupport() {
	}

	/**
	 * Before each test: the app's settings cache (kept in a static across tests) is dropped, the
	 * language is set as the camera screen sets it, and the stand-in server must answer.
	 */
	public static void setUp() {
		ReflectionHelpers.setStaticField(AppPrefs.class, "prefs", null);
		AppConfig.language = "en";
		// Blocks until the server answers, so no test sends a log-in or a post before the server
		// is up.
		AppHost.awaitServer();
	}

	/** Runs the main looper until the condition holds. */
	public static void await(String what, BooleanSupplier condition) {
		// AppHost.idleUntil gets a 15000 ms limit; a false result fails the test with the given
		// description instead of letting it hang.
		assertTrue("timed out waiting: " + what, AppHost.idleUntil(condition, 15000));
	}

	/** Fills the Facebook stand-in's log-in dialog and presses its log-in button. */
	public static void facebookLogIn(String name, String password) {
		// Takes the most recently shown dialog, so call this right after the Facebook log-in
		// activity is set up and before any other dialog opens; the fields are found by view tag,
		// not by id.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.getWindow().getDecorView().findViewWithTag("username")).setText(name);
		((EditText) dialog.getWindow().getDecorView().findViewWithTag("password")).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Null-safe: a dialog that was never created counts as not showing.
	 */
	public static boolean showing(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}

	/** The number of posts that the stand-in server keeps for a service. */
	public static int posts(String service) {
		// Counts up from 1 while (n+1).jpg exists: with 1.jpg and 2.jpg on disk it returns 2, a
		// missing 1.jpg gives 0, and files after a gap are not counted.
		int n = 0;
		while (new File("target/stub-server/records/" + service + "/" + (n + 1) + ".jpg").exists()) {
			n++;
		}
		return n;
	}

	/** The account and caption of post n. */
	public static String post(String service, int n) throws Exception {
		// Read as UTF-8; ShareTest expects the account name, a newline, then the caption as it was
		// posted.
		return new String(Files.readAllBytes(new File("target/stub-server/records/" + service + "/" + n + ".txt").toPath()),
				StandardCharsets.UTF_8);
	}

	/**
	 * The raw bytes stored with post n, for byte-for-byte or decode checks.
	 */
	public static byte[] photo(String service, int n) throws Exception {
		return Files.readAllBytes(new File("target/stub-server/records/" + service + "/" + n + ".jpg").toPath());
	}
}
