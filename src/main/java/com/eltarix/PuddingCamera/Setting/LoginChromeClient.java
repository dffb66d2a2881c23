/*
 * Web chrome client for the login WebView that takes over JavaScript alerts from its pages.
 */
package com.eltarix.PuddingCamera.Setting;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eltarix.util.DialogUtils;

/**
 * Shows the login page's alert() (a wrong ID or password) as a native message.
 */
final class LoginChromeClient extends WebChromeClient {
	final Activity activity;

	LoginChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		DialogUtils.showMessageDialog(activity, message);
		// Confirming at once unblocks the page's script, which waits on the alert; returning true
		// tells the WebView to show no default dialog.
		result.confirm();
		return true;
	}
}
