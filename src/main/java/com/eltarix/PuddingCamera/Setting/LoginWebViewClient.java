/*
 * Watches navigation in the login WebView and drives LoginActivity through its handlers. The
 * result address is intercepted and parsed; ordinary pages show the loading dialog as they start.
 * Page completions and load errors go as empty messages to the page and no-internet handlers.
 */
package com.eltarix.PuddingCamera.Setting;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the login pages. The service ends a login on loginUrl + "/result?k1=v1&k2=v2..."; that
 * address is not loaded: its parameters go to the result handler.
 */
final class LoginWebViewClient extends WebViewClient {
	final LoginActivity activity;

	LoginWebViewClient(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		String resultPrefix = activity.loginUrl + "/result?";
		if (url.startsWith(resultPrefix)) {
			// Stopping here keeps the result address from being requested, and the loading dialog
			// is not shown for it.
			view.stopLoading();
			activity.pendingDictionary = AppPrefs.parseParams(url.substring(resultPrefix.length()));
			// True only when the parsed map has a pud_id; a null map counts as none.
			activity.receivedPudId = activity.pendingDictionary != null && activity.pendingDictionary.get("pud_id") != null;
			activity.resultHandler.sendEmptyMessage(0);
			return;
		}
		if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
			activity.progressDialog.show();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.pageHandler.sendEmptyMessage(0);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Any load error, not only one on the login page, switches the screen to the offline
		// layout.
		activity.noInternetHandler.sendEmptyMessage(0);
	}
}
