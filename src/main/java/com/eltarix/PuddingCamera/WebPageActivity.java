/*
 * Base activity holding the fields that the shared web helpers reach into, so one set of helpers
 * serves every web screen that extends it.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

/**
 * A screen that shows a web page, as the web helpers (WebClient, WebAlertChromeClient,
 * WebFinishHandler, DismissProgressRunnable) see it: its loading dialog, the handler that closes
 * it and the task that dismisses the dialog. WebAcitivity and the writer page (NewWebActivity).
 */
public abstract class WebPageActivity extends Activity {
	/**
	 * Null until a subclass assigns it.
	 */
	Dialog progressDialog;
	/**
	 * Created with the instance, so the handler binds to the looper of the thread that constructs
	 * the activity.
	 */
	Handler handler = new Handler(new WebFinishHandler(this));
	final Runnable cleanupTask = new DismissProgressRunnable(this);
}
