/*
 * Drives SettingActivity the way a user reaches it: each test launches the camera screen, presses
 * its settings button, starts the intent that button fires, then clicks rows. Each test checks
 * both the stored preference and the matching static in AppConfig. Helpers read a row's summary
 * text and checkbox drawable, and click rows or dialog buttons, idling the looper after each so
 * the handlers have run before the asserts. Prefs are reset before every test so the defaults hold
 * at its start.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.Setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The settings screen as the camera screen's settings button opens it: one test per row kind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SettingsTest {
	@Before
	public void freshPrefs() {
		// AppPrefs keeps its first SharedPreferences for the life of the class loader.
		ReflectionHelpers.setStaticField(AppPrefs.class, "prefs", null);
	}

	/**
	 * Fails unless the settings button starts exactly SettingActivity; it returns the controller
	 * so a test can pause and resume the screen.
	 */
	private ActivityController<SettingActivity> settings(boolean frontCamera) throws Exception {
		AppHost.addCameras(frontCamera);
		CameraActivity camera = AppHost.launchCamera().get();
		camera.findViewById(R.id.btnSetting).performClick();
		Intent next = AppHost.awaitStartedActivity(5000);
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		return AppHost.<SettingActivity>start(next);
	}

	private SettingActivity openSettings(boolean frontCamera) throws Exception {
		return settings(frontCamera).get();
	}

	private static String summary(SettingActivity s, int row) {
		return ((TextView) s.findViewById(row).findViewById(R.id.summary)).getText().toString();
	}

	/**
	 * Returns the resource id the checkbox drawable was created from, to compare with
	 * R.drawable.check_sel or check_nor.
	 */
	private static int checkbox(SettingActivity s, int row) {
		ImageView box = (ImageView) s.findViewById(row).findViewById(R.id.checkbox);
		return shadowOf(box.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Returns the next activity the click started, or null when it started none, which the consent
	 * test relies on.
	 */
	private static Intent click(SettingActivity s, int row) {
		s.findViewById(row).performClick();
		AppHost.idle();
		return shadowOf(s).getNextStartedActivity();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		AppHost.idle();
	}

	@Test
	public void photoSizeMenuStoresSizeAndLimit() throws Exception {
		SettingActivity s = openSettings(false);
		// The default is the 1280 px size; item 2 of the menu is the 700 px size, stored as the
		// string "700" and set into AppConfig.photoSize as the int 700.
		assertEquals("Large (1280px)", summary(s, R.id.savefilesize));
		s.findViewById(R.id.savefilesize).performClick();
		AppHost.idle();
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull("the size menu opens", menu);
		shadowOf(menu).clickOnItem(2);
		AppHost.idle();
		assertEquals("700", AppPrefs.getSaveFileSize(s));
		assertEquals(700, AppConfig.photoSize);
		assertEquals("Medium (700px)", summary(s, R.id.savefilesize));
	}

	@Test
	public void togglesFlipPrefsAndCameraFlags() throws Exception {
		SettingActivity s = openSettings(true);
		assertEquals(View.VISIBLE, s.findViewById(R.id.enablereverse).getVisibility());
		assertEquals("the update row hides while no newer version is known",
				View.GONE, s.findViewById(R.id.new_app_version).getVisibility());
		// Guideline starts checked and timer unchecked, so one click on each row below inverts
		// these defaults.
		assertEquals(R.drawable.check_sel, checkbox(s, R.id.enableguideline));
		assertEquals(R.drawable.check_nor, checkbox(s, R.id.usetimer));

		click(s, R.id.enableguideline);
		click(s, R.id.enablereverse);
		click(s, R.id.usetimer);
		assertFalse(AppPrefs.getFlag(s, "guide_enable"));
		assertFalse(AppConfig.guidelineEnabled);
		assertEquals(R.drawable.check_nor, checkbox(s, R.id.enableguideline));
		assertTrue(AppPrefs.getFlag(s, "reverse_enable"));
		assertTrue(AppConfig.reverseEnabled);
		assertTrue(AppPrefs.getFlag(s, "use_timer"));
		assertTrue(AppConfig.timerEnabled);
		assertEquals(R.drawable.check_sel, checkbox(s, R.id.usetimer));

		// A second click reverts the timer, showing that the rows toggle rather than set.
		click(s, R.id.usetimer);
		assertFalse(AppPrefs.getFlag(s, "use_timer"));
		assertFalse(AppConfig.timerEnabled);
	}

	@Test
	public void geotagAsksConsentThenLocationSettings() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		// GPS is off at the start, so accepting consent leads to the location-settings offer
		// instead of turning geotagging on.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SettingActivity s = openSettings(false);

		// The first click, with no consent stored yet, opens a dialog and starts no activity.
		assertNull(click(s, R.id.enablegps));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(AppPrefs.getFlag(s, "gps_agree"));
		assertFalse(AppPrefs.getFlag(s, "gps_enable"));

		click(s, R.id.enablegps);
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting stores gps_agree and, with GPS still off, replaces the consent dialog with a
		// second one.
		press(consent, DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppPrefs.getFlag(s, "gps_agree"));
		AlertDialog gpsOff = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("with GPS off the location settings are offered", gpsOff != consent);
		press(gpsOff, DialogInterface.BUTTON_POSITIVE);
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(s).getNextStartedActivity().getAction());
		// Opening the location settings does not by itself turn geotagging on.
		assertFalse(AppPrefs.getFlag(s, "gps_enable"));

		// Once GPS is on and consent is stored, the row toggles directly without any dialog.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		click(s, R.id.enablegps);
		assertTrue(AppPrefs.getFlag(s, "gps_enable"));
		assertTrue(AppConfig.gpsEnabled);
		assertEquals(R.drawable.check_sel, checkbox(s, R.id.enablegps));
		click(s, R.id.enablegps);
		assertFalse(AppPrefs.getFlag(s, "gps_enable"));
		assertFalse(AppConfig.gpsEnabled);
	}

	@Test
	public void linkRowsStartBrowserStoreAndSnsScreen() throws Exception {
		// A newer version and a notice date one day ahead (86400000 ms) make the update row show
		// and the blog badge appear.
		AppPrefs.setNewUpdateVersion(RuntimeEnvironment.getApplication(), "9.9.9");
		AppPrefs.setNoticeDoDate(RuntimeEnvironment.getApplication(), new java.util.Date(System.currentTimeMillis() + 86400000L));
		ActivityController<SettingActivity> c = settings(false);
		SettingActivity s = c.get();
		assertEquals("2.3.0", summary(s, R.id.app_version));
		assertEquals("9.9.9", summary(s, R.id.new_app_version));
		View badge = s.findViewById(R.id.about_blog).findViewById(R.id.setting_new_badge);
		assertEquals(View.VISIBLE, badge.getVisibility());

		Intent store = click(s, R.id.new_app_version);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.eltarix.PuddingCamera", store.getDataString());
		Intent twitter = click(s, R.id.about_twitter);
		assertEquals(s.getString(R.string.setting_about_twitter_url), twitter.getDataString());
		Intent blog = click(s, R.id.about_blog);
		assertEquals(s.getString(R.string.setting_about_blog_url), blog.getDataString());
		// The badge is checked only after a pause and resume, so the screen has been through
		// onResume since the blog click.
		c.pause().resume();
		assertEquals("a read blog hides its badge", View.GONE, badge.getVisibility());
		assertEquals("com.eltarix.PuddingCamera.Setting.SNSSettingActivity",
				click(s, R.id.connectsns).getComponent().getClassName());
	}
}
