/*
 * Shows a web page whose title and url come from the intent extras. Without a network it shows a
 * no-internet layout, the Korean variant when AppConfig.language is "ko". Otherwise it sets up a
 * WebView with JavaScript, DOM storage and app cache, loads the url and shows a cancelable
 * progress dialog. Cookie syncing starts on resume and stops on pause, and onDestroy runs the
 * inherited cleanupTask before releasing the WebView.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eltarix.util.Logger;
import com.eltarix.util.NetworkUtil;

public class WebAcitivity extends WebPageActivity implements DialogInterface.OnCancelListener{

    private String title = null;
    private String url = null;


    private WebView webView;



    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// createInstance must run before getInstance is called in onResume and onPause, which
		// otherwise throws.
		CookieSyncManager.createInstance(this);

        Bundle extBundle = getIntent().getExtras();
        if (extBundle != null)
        {
            title = extBundle.getString("title");
            url = extBundle.getString("url");
        	extBundle.clear();
        }
        setTitle(title);
        
        // The language check uses the value AppConfig holds at this point, because onResume
        // updates it only after onCreate has run.
        if(NetworkUtil.getNetworkType(getApplicationContext()) == 0) {     // not available internet
            if (AppConfig.language.equals("ko"))
                setContentView(R.layout.activity_nointernet_kr);
            else
                setContentView(R.layout.activity_nointernet);
        } else {
            setContentView(R.layout.web_activity);
            // webView is assigned only on this branch, so it stays null after the no-internet
            // layout, and onDestroy checks for that.
            webView = (WebView) findViewById(R.id.WebCtrl);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);

            WebClient client = new WebClient(this);
            webView.setWebViewClient(client);
            webView.setWebChromeClient(new WebAlertChromeClient(this, this));

            Logger.logDebug("LOADING URL ::: " + url);
            webView.loadUrl(url);

            // setup a progress dialog for loading url
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.msg_loading));
            // Backing out of the dialog calls onCancel through the listener set below.
            dialog.setCancelable(true);
            dialog.setIndeterminate(true);
            dialog.setOnCancelListener(this);
            progressDialog = dialog;
            progressDialog.show();
        }

    }

    @Override
    public void onDestroy() {
        // The inherited cleanupTask runs first; then the WebView is stopped, detached from its
        // client and destroyed before the superclass finishes.
        cleanupTask.run();
        if( webView!=null ) {
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.freeMemory();
            webView.clearView();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog sends message 0 to the handler inherited from
        // WebPageActivity.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onResume() {
        // Refreshed from the current locale on every resume, before the superclass resumes.
        AppConfig.language = this.getResources().getConfiguration().locale.getLanguage();
        CookieSyncManager.getInstance().startSync();
        super.onResume();
    }

	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}
}
