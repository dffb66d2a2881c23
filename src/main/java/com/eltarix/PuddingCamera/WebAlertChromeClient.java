/*
 * Chrome client that replaces the WebView's JavaScript alert with a native, non-cancelable dialog
 * showing the message and an empty title; its OK button confirms the JsResult through
 * JsAlertClickListener.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebAlertChromeClient extends WebChromeClient {
   final WebPageActivity webActivity;
   final Activity activity;

   WebAlertChromeClient(WebPageActivity webActivity, Activity activity) {
      this.webActivity = webActivity;
      this.activity = activity;
   }

   @Override
   public final boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
      AlertDialog dialog = new AlertDialog.Builder(this.activity).setTitle("").setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result)).setCancelable(false).create();
      dialog.show();
      // Returning true tells the WebView the alert is handled, so the page waits for confirm
      // instead of the WebView showing its own dialog.
      return true;
   }
}
