/*
 * Exercises the Tumblr, Twitter and Facebook log-in screens, the account checks the API classes
 * make, and the SNS accounts screen reached from the camera's settings, against the server
 * prepared by SnsSupport. Each test starts from SnsSupport.setUp(), drives activities by clicks,
 * waits for background log-ins with SnsSupport.await, and checks dialogs, result codes and what
 * the API classes report as stored. The accounts test first logs in to all three services, then
 * logs each one out through its row's confirm dialog and checks both the row and the stored state.
 */
package com.eltarix.PuddingCamera.SNS;

import static com.eltarix.PuddingCamera.SNS.SnsSupport.NAME;
import static com.eltarix.PuddingCamera.SNS.SnsSupport.PASSWORD;
import static com.eltarix.PuddingCamera.SNS.SnsSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.AppHost;
import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.SNS.Facebook.Facebook;
import com.eltarix.PuddingCamera.SNS.Tumblr.TumblrApi;
import com.eltarix.PuddingCamera.SNS.Twitter.TwitterApi;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.Setting.SNSSettingActivity;
import com.eltarix.PuddingCamera.Setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** SNS accounts (issue 9): the log-in screens, their result codes, the accounts screen and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SnsAccountsTest {
	/**
	 * The application context; each API object below is built from it, so they all read the same
	 * stored log-ins.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		SnsSupport.setUp();
	}

	/**
	 * Message of the most recent AlertDialog; it fails if no alert dialog has been shown.
	 */
	private static String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void tumblrLogInAsksForBothFieldsRefusesAWrongPasswordAndKeepsTheAccount() {
		TumblrLoginActivity login = Robolectric.setupActivity(TumblrLoginActivity.class);
		login.findViewById(R.id.btnComplete).performClick();
		assertEquals(context.getString(R.string.sns_no_id_or_pwd_error), lastMessage());

		login.etUserId.setText(NAME);
		login.etPassword.setText("wrong");
		login.findViewById(R.id.btnComplete).performClick();
		// loginProcessDlg goes back to null when the background log-in ends, so the test waits on
		// it before reading the dialog.
		await("the refusal", () -> login.loginProcessDlg == null);
		assertEquals(context.getString(R.string.sns_wrong_id_or_pwd_error), lastMessage());
		// A refused password must leave nothing stored.
		assertFalse(new TumblrApi(context, null).isUserNameAndPasswordStored());

		login.etPassword.setText(PASSWORD);
		login.findViewById(R.id.btnComplete).performClick();
		// A successful log-in finishes the screen with RESULT_OK.
		await("the log-in", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		TumblrApi tumblr = new TumblrApi(context, null);
		assertTrue(tumblr.isUserNameAndPasswordStored());
		assertEquals(NAME, tumblr.getUserName());
	}

	@Test
	public void twitterLogInRefusesAWrongPasswordThenLogsInAndFollows() throws Exception {
		TwitterLoginActivity login = Robolectric.setupActivity(TwitterLoginActivity.class);
		login.etUserId.setText(NAME);
		login.etPassword.setText("wrong");
		login.findViewById(R.id.btnComplete).performClick();
		await("the refusal", () -> login.loginProcessDlg == null);
		assertEquals(context.getString(R.string.sns_wrong_id_or_pwd_error), lastMessage());

		// The follow box is ticked before the good log-in, so the follows log must then contain
		// the account name with the followed account.
		login.findViewById(R.id.follow_checkbox).performClick();
		login.etPassword.setText(PASSWORD);
		login.findViewById(R.id.btnComplete).performClick();
		await("the log-in", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		TwitterApi twitter = new TwitterApi(context, null);
		assertTrue(twitter.isLoginStored());
		assertEquals(NAME, twitter.getUserId());
		assertTrue(Files.readAllLines(Paths.get("target/stub-server/records/twitter-follows.txt")).contains(NAME + " @pudding_to"));
	}

	@Test
	public void aLogInThatFailsAfterItsScreenIsGoneShowsNoDialog() {
		ActivityController<TumblrLoginActivity> tumblr = Robolectric.buildActivity(TumblrLoginActivity.class).setup();
		tumblr.get().etUserId.setText(NAME);
		tumblr.get().etPassword.setText("wrong");
		tumblr.get().findViewById(R.id.btnComplete).performClick();
		// The screen is destroyed while its log-in is still running; when the log-in fails
		// afterwards, no dialog may be showing.
		tumblr.pause().stop().destroy();
		// isLoging turns false when the log-in work ends, whether it succeeded or not.
		await("the refusal", () -> !tumblr.get().isLoging);
		// Idling runs any posted result, so a late dialog would be caught.
		AppHost.idle();
		assertFalse(SnsSupport.showing(ShadowDialog.getLatestDialog()));

		ActivityController<TwitterLoginActivity> twitter = Robolectric.buildActivity(TwitterLoginActivity.class).setup();
		twitter.get().etUserId.setText(NAME);
		twitter.get().etPassword.setText("wrong");
		twitter.get().findViewById(R.id.btnComplete).performClick();
		twitter.pause().stop().destroy();
		await("the refusal", () -> !twitter.get().isLoging);
		AppHost.idle();
		assertFalse(SnsSupport.showing(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void twitterLogInTellsANetworkFailureFromAnotherError() {
		// The property is restored in finally, so later tests keep the configured endpoint.
		String url = System.getProperty("twitter4j.oauth.accessTokenURL");
		try {
			// A port nothing listens on makes the connection fail, which login() reports as 2.
			System.setProperty("twitter4j.oauth.accessTokenURL", "HTTP://127.0.0.1:1/oauth/access_token");
			assertEquals(2, new TwitterApi(context, null).login(NAME, PASSWORD));
			// a host that has no such page answers 404
			System.setProperty("twitter4j.oauth.accessTokenURL", "HTTP://www.tumblr.com/oauth/access_token");
			// A reachable host answering with an error gives 3, so callers can tell a network
			// failure from other errors.
			assertEquals(3, new TwitterApi(context, null).login(NAME, PASSWORD));
		} finally {
			System.setProperty("twitter4j.oauth.accessTokenURL", url);
		}
		// Neither failure may store a log-in.
		assertFalse(new TwitterApi(context, null).isLoginStored());
	}

	@Test
	public void facebookLogInRefusesAWrongPasswordAndKeepsTheToken() {
		FacebookLoginActivity refused = Robolectric.setupActivity(FacebookLoginActivity.class);
		// The refused Facebook log-in finishes with RESULT_CANCELED and leaves no valid session.
		SnsSupport.facebookLogIn(NAME, "wrong");
		await("the refusal", refused::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
		assertFalse(new Facebook(FacebookLoginActivity.APP_ID, context).isSessionValid());

		FacebookLoginActivity login = Robolectric.setupActivity(FacebookLoginActivity.class);
		SnsSupport.facebookLogIn(NAME, PASSWORD);
		await("the log-in", login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(new Facebook(FacebookLoginActivity.APP_ID, context).isSessionValid());
	}

	private static void assertRow(View row, boolean loggedIn, String summary) {
		// A logged-in row shows check_sel and a visible summary with the name; a logged-out row
		// shows check_nor and hides the summary, whose text is then not checked.
		assertEquals(loggedIn ? R.drawable.check_sel : R.drawable.check_nor,
				shadowOf(((ImageView) row.findViewById(R.id.checkbox)).getDrawable()).getCreatedFromResId());
		TextView summaryView = (TextView) row.findViewById(R.id.summary);
		assertEquals(loggedIn ? View.VISIBLE : View.GONE, summaryView.getVisibility());
		if (loggedIn) {
			assertEquals(summary, summaryView.getText().toString());
		}
	}

	/**
	 * Clicks the row, confirms with the positive button, and waits until the alert dialog is no
	 * longer showing.
	 */
	private static void confirmLogout(View row) {
		row.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await("the logout", () -> !SnsSupport.showing(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void accountsScreenShowsEachLogInAndLogsOut() throws Exception {
		// The Tumblr and Twitter log-ins go through the API classes, where 0 means success, so the
		// screen opens with their rows already logged in.
		assertEquals(0, new TumblrApi(context, null).validateUsernameAndPassword(NAME, PASSWORD));
		assertEquals(0, new TwitterApi(context, null).login(NAME, PASSWORD));
		Robolectric.setupActivity(FacebookLoginActivity.class);
		// Facebook logs in through its activity, and the session is polled until it is valid.
		SnsSupport.facebookLogIn(NAME, PASSWORD);
		await("the Facebook log-in", () -> new Facebook(FacebookLoginActivity.APP_ID, context).isSessionValid());

		// camera -> settings -> SNS accounts, as the user goes
		AppHost.addCameras(false);
		AppHost.launchCamera().get().findViewById(R.id.btnSetting).performClick();
		// Each screen is started from the intent the previous click sent, so the path is the one a
		// user takes.
		SettingActivity settings = AppHost.<SettingActivity>start(AppHost.awaitStartedActivity(5000)).get();
		settings.findViewById(R.id.connectsns).performClick();
		ActivityController<SNSSettingActivity> controller = AppHost.start(AppHost.awaitStartedActivity(5000));
		SNSSettingActivity screen = controller.get();
		View facebook = screen.findViewById(R.id.facebook);
		View twitter = screen.findViewById(R.id.twitter);
		View tumblr = screen.findViewById(R.id.tumblr);
		assertRow(facebook, true, NAME);
		assertRow(twitter, true, NAME);
		assertRow(tumblr, true, NAME);
		// The Facebook user id is also kept in AppPrefs, and logout must leave it empty.
		assertEquals(NAME, AppPrefs.getStringPref(context, "FACEBOOK_USER_ID"));

		// Logout is confirmed row by row, and each is checked both in the row and in the stored
		// state.
		confirmLogout(twitter);
		assertRow(twitter, false, null);
		assertFalse(new TwitterApi(context, null).isLoginStored());
		confirmLogout(tumblr);
		assertRow(tumblr, false, null);
		assertFalse(new TumblrApi(context, null).isUserNameAndPasswordStored());
		confirmLogout(facebook);
		assertRow(facebook, false, null);
		assertFalse(new Facebook(FacebookLoginActivity.APP_ID, context).isSessionValid());
		assertEquals("", AppPrefs.getStringPref(context, "FACEBOOK_USER_ID"));

		// logged out, a row opens its log-in screen; coming back shows the state again
		twitter.performClick();
		// Clicking a logged-out row starts its log-in activity instead of asking to log out.
		assertEquals(TwitterLoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Pausing and resuming the screen must redraw the rows from the stored state, which is
		// still logged out.
		controller.pause().resume();
		assertRow(twitter, false, null);
		assertRow(facebook, false, null);
	}
}
