/*
 * Collects a Tumblr user id and password, checks them on a background thread, and reports the
 * outcome through a Handler on the UI thread. tumblrLogin guards against reentry with isLoging,
 * shows a progress dialog and starts LoginTask. LoginTask calls TumblrApi and posts the integer
 * result. LoginResultCallback dismisses the dialog and then either shows an error or finishes with
 * RESULT_OK. The dialog field is shared by these steps and by onDestroy, which clears it.
 */
package com.eltarix.PuddingCamera.SNS;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.eltarix.PuddingCamera.AnalyticsTracker;
import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.SNS.Tumblr.TumblrApi;
import com.eltarix.util.DialogUtils;

public class TumblrLoginActivity extends Activity implements android.view.View.OnClickListener{
	EditText etPassword = null;
	EditText etUserId = null;
	/**
	 * volatile because LoginTask writes it from its worker thread while the UI thread reads it in
	 * tumblrLogin.
	 */
	volatile  boolean  isLoging = false;
	Dialog loginProcessDlg = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackPage(1020);
		setContentView(R.layout.activity_tumblr_login);	
		findViewById(R.id.btnComplete).setOnClickListener(this);
		etUserId = (EditText)findViewById(R.id.et_userId);
		etPassword = (EditText)findViewById(R.id.et_password);
		// Stays canceled unless LoginResultCallback receives code 0.
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(loginProcessDlg != null)
			loginProcessDlg.dismiss();
		// Clearing the field makes a result that arrives later be dropped by LoginResultCallback.
		loginProcessDlg = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		  case R.id.btnComplete: 
			  tumblrLogin();
			  break;
		}
	}
	
   /**
    * Built during construction on the UI thread, so its callback runs there even though LoginTask
    * posts from a worker thread.
    */
   Handler loginCallbackHandler = new Handler(new LoginResultCallback(this));
	
	
	private void tumblrLogin() {
		if(isLoging == true)
			return;
		// Both fields must be non-empty; otherwise an error dialog is shown and no thread starts.
		if(etUserId.getText().length() > 0 && etPassword.getText().length() > 0)
		{
    		loginProcessDlg = DialogUtils.createProgressDialog(this, getString(R.string.login_process_message), false);
    		loginProcessDlg.show();
    		// Set here, not only in the thread, so a second quick tap is ignored too.
    		isLoging = true;
    		new Thread(new LoginTask(this)).start();
		}
		else
		{
			String msgtxt = getString(R.string.sns_no_id_or_pwd_error);
			Dialog dlg;
			dlg = DialogUtils.createNonCancelableDialog(this, msgtxt, null);
			dlg.show();
		}
	}

	/**
	 * Runs the credential check off the UI thread; the EditText contents are read from this worker
	 * thread.
	 */
	static class LoginTask
		implements Runnable
	{

		public void run()
		{
			activity.isLoging = true;
			TumblrApi tumblrapi = new TumblrApi(activity, activity.loginCallbackHandler);
			int result = tumblrapi.validateUsernameAndPassword(activity.etUserId.getText().toString(), activity.etPassword.getText().toString());
			// The TumblrApi return code becomes message.what for LoginResultCallback.
			activity.loginCallbackHandler.sendEmptyMessage(result);
			// Cleared only after the result is posted, so taps are ignored for the whole network
			// call.
			activity.isLoging = false;
		}

		final TumblrLoginActivity activity;

		LoginTask(TumblrLoginActivity activity)
		{
			this.activity = activity;
		}
	}

	/**
	 * Maps result codes to the UI; it is bound to the activity when the activity constructs its
	 * handler.
	 */
	static class LoginResultCallback
		implements android.os.Handler.Callback
	{

		/**
		 * Runs on the UI thread; the progress dialog is always dismissed first. With no dialog left,
		 * onDestroy has dismissed it, so nothing is shown for the destroyed activity.
		 */
		public boolean handleMessage(Message message)
		{
			if(activity.loginProcessDlg == null)
				return false;
			activity.loginProcessDlg.dismiss();
			activity.loginProcessDlg = null;
			String text;
			Dialog dialog;
			// Code 1 means a wrong id or password, 3 means a general Tumblr login error, and 0
			// means success; any other code only dismisses the progress dialog and leaves the
			// screen open.
			if(message.what == 1)
			{
				text = activity.getResources().getString(R.string.sns_wrong_id_or_pwd_error);
				dialog = DialogUtils.createNonCancelableDialog(activity, text, null);
				dialog.show();
			} else
			if(message.what == 3)
			{
				text = activity.getResources().getString(R.string.tumblr_login_error);
				dialog = DialogUtils.createNonCancelableDialog(activity, text, null);
				dialog.show();
			} else
			if(message.what == 0)
			{
				activity.setResult(RESULT_OK);
				AnalyticsTracker.getInstance().trackPage(1023);
				activity.finish();
			}
			return false;
		}

		final TumblrLoginActivity activity;

		LoginResultCallback(TumblrLoginActivity activity)
		{
			this.activity = activity;
		}
	}
}
