/*
 * Shows a web page full screen, or a no-internet layout when there is no network, and returns what
 * the page's script reports to the caller. onCreate fetches the HTML itself with HttpUtil and
 * loads it into the WebView with the original URL as base, so relative links still resolve. Calls
 * on the "android" bridge store a message, view auth value or cookie on the activity and signal
 * the inherited handler. finish then puts those values into the result Intent.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eltarix.util.DialogUtils;
import com.eltarix.util.HttpUtil;
import com.eltarix.util.Logger;
import com.eltarix.util.NetworkUtil;

public class NewWebActivity extends WebPageActivity implements DialogInterface.OnCancelListener {
	WebView webView;
	/**
	 * Set only through the script bridge; finish returns a result only when this is non-null.
	 */
	String message;
	String viewAuth;
	String cookie;
	private String title = null;
	String imageUrl = null;
	String url = null;
	ImageButton btnCompletion = null;
	private ImageButton btnCancel = null;
	
	private TextView txtTitle = null;
	
	/**
	 * onCreate sets this to 1 just before the page fetch, so it is 1 even if the fetch throws.
	 */
	int loadState = 0;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without extras, title, imageUrl and url stay null, so no title is shown and a null url
		// is passed on to the fetch.
		Bundle extra = getIntent().getExtras();

		if (extra != null) {
			title = extra.getString("title");
			imageUrl = extra.getString("imageUrl");
			url = extra.getString("url");

			extra.clear();
		}
		// A window feature must be requested before any content view is set, so the window setup
		// comes before the layout choice below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window wnd = getWindow();
		if (wnd != null) {
			wnd.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Network type 0 selects the no-internet layout, and then the WebView, dialog and buttons
		// are not set up here; onDestroy checks webView for null because of this path.
		if (NetworkUtil.getNetworkType(getApplicationContext()) == 0) {
			if (AppConfig.language.equals("ko")) {
				setContentView(R.layout.activity_nointernet_kr);
			} else {
				setContentView(R.layout.activity_nointernet);
			}
		} else {
			setContentView(R.layout.new_web_activity);
			if (title != null) {
				txtTitle = (TextView) findViewById(R.id.txtTitle);
				txtTitle.setText(title);	
			}
			// For Korean the completion button gets a Korean background; the same view is looked
			// up again below to attach its click listener.
			if (AppConfig.language.equals("ko")) {
				ImageButton btnlCom = (ImageButton) findViewById(R.id.btnCompletion);
				btnlCom.setBackgroundResource(R.layout.btn_completion_kr);
			}

			webView = (WebView) findViewById(R.id.WebCtrl);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
			webView.getSettings().setBlockNetworkImage(false);
			webView.addJavascriptInterface(new JavascriptInterface(this),
					"android");

			// WebClient syncs cookies after each page
			CookieSyncManager.createInstance(this);
			webView.setWebViewClient(new WebClient(this));
			webView.setWebChromeClient(new WebAlertChromeClient(this, this));
			
			Logger.logDebug("LOADING URL ::: "+url);
			String htmldata="";
			// If the fetch fails, htmldata stays empty, so the WebView shows a blank page under
			// the given base URL instead of the activity failing.
			try {
				loadState = 1;
				htmldata = HttpUtil.fetch(url);
			} catch (Exception e) {
				Logger.logError(e.getMessage());
			}
			
			webView.loadDataWithBaseURL(url, htmldata, "text/html", "utf-8", "");
			
			// The dialog is cancelable, and cancelling it reaches onCancel, which sends handler
			// message 0, the same code an accepted getMessage sends.
			progressDialog = new android.app.ProgressDialog(this);
			((ProgressDialog) progressDialog).setMessage(getString(R.string.msg_loading));
			progressDialog.setCancelable(true);
			((ProgressDialog) progressDialog).setIndeterminate(true);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();

			btnCancel = (ImageButton) findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new FinishWithOkClickListener(this));
			
			btnCompletion = (ImageButton)findViewById(R.id.btnCompletion);
			btnCompletion.setOnClickListener(new CompletionClickListener(this));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.logDebug("onConfigurationChanged:"+newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		cleanupTask.run();

		if (webView != null) {
			webView.stopLoading();
			// The client is detached before destroy so no further page callbacks reach this
			// activity during teardown.
			webView.setWebViewClient(null);
			webView.freeMemory();
			webView.clearView();
			webView.destroy();
		}

		super.onDestroy();
	}

	// Hands what the page gave through the bridge back to the caller.
	@Override
	public void finish() {
		// Without a message no result is set here, so the caller gets the default result code.
		// viewAuth and cookie can still be null when a message exists.
		if (message != null) {
			Intent data = new Intent();
			data.putExtra("Message", message);
			data.putExtra("ViewAuth", viewAuth);
			data.putExtra("SnsCk", cookie);
			setResult(RESULT_OK, data);
		}
		super.finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		handler.sendEmptyMessage(0);
	}
	
	// Exposed to the page's JavaScript as "android"
	static class JavascriptInterface {
		final NewWebActivity activity;

		public JavascriptInterface(NewWebActivity activity) {
			this.activity = activity;
		}

		public void getMessage(String message) {
			Logger.logDebug("getMessage:"+message);
			// A null or empty message is refused with a prompt only when
			// AppConfig.textInputRequired is non-zero. Otherwise even null is stored and signalled
			// with code 0.
			if (AppConfig.textInputRequired != 0 && (message == null || message.equals(""))) {
				DialogUtils.showMessageDialog(activity,
						activity.getString(R.string.msg_input_text));
				return;
			}
			activity.message = message;
			activity.handler.sendEmptyMessage(0);
		}

		public void getViewAuth(String viewAuth) {
			Logger.logDebug("getViewAuth:"+viewAuth);
			activity.viewAuth = viewAuth;
			activity.handler.sendEmptyMessage(1);
		}

		public void getCk(String cookie) {
			Logger.logDebug("getCk:"+cookie);
			// Unlike getMessage, an empty cookie is always refused and the stored cookie is kept.
			// getViewAuth and getCk both signal with code 1.
			if (cookie == null || cookie.equals("")) {
				DialogUtils.showMessageDialog(activity, activity.getString(R.string.msg_select_sns));
				return;
			}
			activity.cookie = cookie;
			activity.handler.sendEmptyMessage(1);
		}
	}
}
