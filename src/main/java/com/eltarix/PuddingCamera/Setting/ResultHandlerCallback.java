/*
 * Handler callback that acts only when the pending result map holds login_info; without it the
 * message is consumed and the screen stays open.
 */
package com.eltarix.PuddingCamera.Setting;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * The login page's result (pud_id, pud_nic and login_info, read by LoginWebViewClient): the
 * login info and nickname are stored and the screen closes with RESULT_OK. The pud id is stored
 * as the screen pauses.
 */
final class ResultHandlerCallback implements Handler.Callback {
	final LoginActivity activity;

	ResultHandlerCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (activity.pendingDictionary != null && activity.pendingDictionary.get("login_info") != null) {
			AppPrefs.setLoginInfo(activity, (String) activity.pendingDictionary.get("login_info"));
			// pud_nic is passed on as read, so null when the page sent none.
			AppPrefs.setPudNic(activity, (String) activity.pendingDictionary.get("pud_nic"));
			// The result is set before finish so that the caller receives RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		return true;
	}
}
