/*
 * Shows a web login page in a WebView unless a login is already stored or no login URL is
 * configured, in which case it finishes at once with RESULT_OK. When the network type reads 0 it
 * only shows a no-internet layout, the Korean one when AppConfig.language is "ko". Otherwise it
 * loads the URL with JavaScript on, shows a cancelable progress dialog, and routes page and Chrome
 * events to LoginWebViewClient and LoginChromeClient, each given this activity. The Handlers wrap
 * callback objects that also receive this activity, and cancelling the dialog posts to
 * cancelHandler. On pause it stops cookie sync, removes all cookies and may store a received pud
 * id; on destroy it tears down the WebView.
 */
package com.eltarix.PuddingCamera.Setting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.CameraActivity;
import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.network.HttpRequester;
import com.eltarix.util.Logger;
import com.eltarix.util.NetworkUtil;

import java.util.Dictionary;

public class LoginActivity extends Activity implements DialogInterface.OnCancelListener
{
    WebView webView;
    Dialog progressDialog;
    final String loginUrl = AppConfig.loginUrl;
    HttpRequester loader = null;
    /**
     * Checked in onPause together with pendingDictionary, from which the "pud_id" entry is read.
     */
    boolean receivedPudId = false;
    Dictionary pendingDictionary = null;
    /**
     * Each Handler is built without a Looper argument, so it uses the looper of the thread
     * constructing this activity.
     */
    Handler resultHandler = new Handler(new ResultHandlerCallback(this));
    Handler noInternetHandler = new Handler(new NoInternetHandlerCallback(this));
    private Handler progressHandler = new Handler(new ProgressHandlerCallback(this));
    Handler pageHandler = new Handler(new PageHandlerCallback(this));
    private Handler cancelHandler = new Handler(new CancelHandlerCallback(this));
    final Runnable cleanupTask = new CleanupTask(this);
    
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The cancel work is posted, not done here, so it runs in cancelHandler's callback after
        // this dialog callback returns.
        cancelHandler.sendEmptyMessage(0);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (CameraActivity.cameraHandler != null)
            CameraActivity.cameraHandler.sendEmptyMessage(17);
        // Both early exits set RESULT_OK before any layout is set, so the caller treats a stored
        // login or a missing URL as success.
        if (AppPrefs.getLoginInfo(this) != null) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        if (this.loginUrl == null) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        setTitle(getString(R.string.pref_msg_login));
        // 0 means no network connection is available
        if (NetworkUtil.getNetworkType(this.getApplicationContext()) == 0)
            if (AppConfig.language.equals("ko"))
                setContentView(R.layout.activity_nointernet_kr);
            else
                setContentView(R.layout.activity_nointernet);
        else
        {
            setContentView(R.layout.login);
            webView = ((WebView)this.findViewById(R.id.loginWeb));
            webView.setWebViewClient(new LoginWebViewClient(this));
            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setSavePassword(false);
            // Cancelable with this activity as listener, so cancelling the dialog reaches
            // onCancel.
            ProgressDialog d = new ProgressDialog(this);
            d.setMessage(getString(R.string.msg_loading));
            d.setIndeterminate(true);
            d.setCancelable(true);
            d.setOnCancelListener(this);
            this.progressDialog = d;
            this.progressDialog.show();
            
            this.loader = new HttpRequester(HttpRequester.createHandler(this.progressHandler, 0, null, false));
            if (CameraActivity.cameraHandler != null)
                CameraActivity.cameraHandler.sendEmptyMessage(10);
            // Created here because onResume and onPause call getInstance; they only do so when
            // webView is set, which happens only in this branch.
            CookieSyncManager.createInstance(this);
            
            webView.setWebChromeClient(new LoginChromeClient(this));
            Logger.logDebugTagged("LOGIN", "LOGIN URL :::" + loginUrl);
            webView.loadUrl(loginUrl);
        }
        // Default result for the screen; the caller sees a cancel unless setResult is called again
        // before finishing.
        setResult(Activity.RESULT_CANCELED);
    }
    
    @Override
    public void onDestroy()
    {
        // The same cleanup task also runs in onPause, so it runs again here before the WebView is
        // torn down.
        this.cleanupTask.run();
        if (this.webView != null)
        {
            this.webView.stopLoading();
            // Detaching the client before destroy stops later page callbacks from reaching this
            // activity.
            this.webView.setWebViewClient(null);
            this.webView.freeMemory();
            this.webView.clearView();
            this.webView.destroy();
        }
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        if (webView != null) {
            // Guarded like onResume, since the sync manager exists only in the WebView branch;
            // removing all cookies makes the next login page start without stored cookies.
            CookieSyncManager.getInstance().stopSync();
            CookieManager.getInstance().removeAllCookie();
        }
        this.cleanupTask.run();
        Logger.logDebugTagged("LOGIN", "isMakefud:" + this.receivedPudId);
        // Save the pud id only if one was received and none is stored yet, whether null or empty.
        if (this.receivedPudId && (AppPrefs.getPudId(this) == null || AppPrefs.getPudId(this).equals("")))
            AppPrefs.setPudId(this, (String) this.pendingDictionary.get("pud_id"));
        Logger.logDebugTagged("LOGIN", "onPause()");
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();

        if (this.webView != null)
            CookieSyncManager.getInstance().startSync();
    }
}
