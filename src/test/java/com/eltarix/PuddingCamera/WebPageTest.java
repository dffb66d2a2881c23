/*
 * Walks from the camera screen into settings and on to the help page, starting each activity by
 * hand from the intent the previous one fired. The tests then drive the page's WebViewClient and
 * WebChromeClient directly through Robolectric shadows. One test covers the FAQ address, the
 * loading dialog and JavaScript alerts. Another takes away the active network and expects the
 * offline text. The last checks which addresses are handed to other apps as intents, and which
 * address closes the page.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.Setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The in-app web page as the settings screen's help row opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class WebPageTest {
	@Before
	public void freshPrefs() {
		// Clears the static prefs field before each test, so settings held from an earlier test do
		// not carry over.
		ReflectionHelpers.setStaticField(AppPrefs.class, "prefs", null);
	}

	/** Opens settings from the camera screen, taps the help row and starts the web page it asks for. */
	private WebAcitivity openHelp() throws Exception {
		AppHost.addCameras(false);
		AppHost.launchCamera().get().findViewById(R.id.btnSetting).performClick();
		// Robolectric only records an intent passed to startActivity, so each screen is started
		// here from the intent that awaitStartedActivity waited for.
		SettingActivity settings = AppHost.<SettingActivity>start(AppHost.awaitStartedActivity(5000)).get();
		settings.findViewById(R.id.help).performClick();
		Intent web = AppHost.awaitStartedActivity(5000);
		// The intent's target and title are checked before the page is started, so a wrong row
		// fails here and not later.
		assertEquals(WebAcitivity.class.getName(), web.getComponent().getClassName());
		assertEquals("Help", web.getStringExtra("title"));
		return AppHost.<WebAcitivity>start(web).get();
	}

	@Test
	public void helpLoadsFaqWithLoadingDialogAndJsAlerts() throws Exception {
		WebAcitivity web = openHelp();
		WebView view = (WebView) web.findViewById(R.id.WebCtrl);
		// This is the address the activity passed to loadUrl; the shadow records it and fetches
		// nothing.
		assertEquals("http://help.example/faq/global/english/mIndex.jsp?nodeId=NODE0000001078&TBID=TBOX20120126000000",
				shadowOf(view).getLastLoadedUrl());
		assertEquals("Help", web.getTitle().toString());

		assertTrue("loading dialog", web.progressDialog.isShowing());
		// The shadow never finishes loading by itself, so onPageFinished is called by hand to see
		// the loading dialog close.
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://help.example/");
		assertFalse(web.progressDialog.isShowing());

		final boolean[] confirmed = {false};
		// The receiver stores the result that JsResult reports when it completes, so the test can
		// tell confirm (true) from cancel.
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				confirmed[0] = r.getResult();
			}
		});
		// True means the app handles the alert with its own dialog, whose message must be the
		// alert's text.
		assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "http://help.example/", "Saved", result));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Saved", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the button's click handling finish before the flag is read.
		AppHost.idle();
		assertTrue("OK lets the page go on", confirmed[0]);

		web.progressDialog.show();
		// Cancelling the loading dialog must finish the activity, as when the user backs out of a
		// page that is still loading.
		web.progressDialog.cancel();
		AppHost.idle();
		assertTrue("cancelling the loading closes the page", web.isFinishing());
	}

	@Test
	public void withoutNetworkShowsOfflinePage() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the page is expected to set a plain text view as its content in
		// place of the web view layout, so WebCtrl is absent.
		shadowOf(cm).setActiveNetworkInfo(null);
		WebAcitivity web = openHelp();
		assertNull(web.findViewById(R.id.WebCtrl));
		// The offline view is the first child of the content frame, which is the view the activity
		// gave to setContentView.
		TextView offline = (TextView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(web.getString(R.string.msg_no_internet), offline.getText().toString());
	}

	@Test
	public void webClientSendsOtherSchemesToAppsAndPrevCloses() throws Exception {
		WebAcitivity web = openHelp();
		WebView view = (WebView) web.findViewById(R.id.WebCtrl);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Each row pairs an address with the intent action it must produce: tel dials, market
		// views and mailto sends.
		String[][] rules = {
				{"tel:0212345678", Intent.ACTION_DIAL},
				{"market://details?id=x", Intent.ACTION_VIEW},
				{"mailto:help@help.example", Intent.ACTION_SENDTO}};
		for (String[] rule : rules) {
			assertTrue(rule[0], client.shouldOverrideUrlLoading(view, rule[0]));
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the intent for its own address.
			Intent sent = shadowOf(web).getNextStartedActivity();
			assertEquals(rule[1], sent.getAction());
			assertEquals(rule[0], sent.getDataString());
		}
		// Ordinary web addresses return false, so the web view loads them itself and no intent is
		// started.
		assertFalse("web pages load in place", client.shouldOverrideUrlLoading(view, "http://help.example/2"));
		assertNull(shadowOf(web).getNextStartedActivity());

		client.onPageStarted(view, "tel:0212345678", null);
		assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
		client.onPageStarted(view, "http://prev/", null);
		AppHost.idle();
		assertTrue("http://prev/ closes the page", web.isFinishing());
	}
}
