/*
 * Collects Twitter credentials, logs in on a background thread, and optionally follows an account
 * before reporting back through a UI-thread Handler. twitterLogin guards against reentry with
 * isLoging, shows a progress dialog and starts LoginTask. LoginTask calls TwitterApi.login,
 * follows followId when login returned 0 and the checkbox is set, then posts the login code.
 * LoginResultCallback dismisses the dialog and shows an error or finishes with RESULT_OK. The
 * dialog field is shared with onDestroy, which dismisses and clears it.
 */
package com.eltarix.PuddingCamera.SNS;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltarix.PuddingCamera.AnalyticsTracker;
import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.SNS.Twitter.TwitterApi;
import com.eltarix.util.DialogUtils;

public class TwitterLoginActivity extends Activity implements android.view.View.OnClickListener{
	EditText etPassword = null;
	EditText etUserId = null;
	/**
	 * volatile because LoginTask writes it from its worker thread while the UI thread reads it in
	 * twitterLogin.
	 */
	volatile  boolean  isLoging = false;
	Dialog loginProcessDlg = null;
	private ImageView checkboxImage = null;
	/**
	 * The account to follow after login; set in onCreate from AppConfig.language.
	 */
	String followId;
	/**
	 * Starts unchecked and is toggled by taps on the checkbox image; the worker thread reads it
	 * after login.
	 */
	boolean followChecked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance().trackPage(1019);
		setContentView(R.layout.activity_twitter_login);	
		findViewById(R.id.btnComplete).setOnClickListener(this);
		etUserId = (EditText)findViewById(R.id.et_userId);
		etPassword = (EditText)findViewById(R.id.et_password);
		// Stays canceled unless LoginResultCallback receives code 0.
		setResult(RESULT_CANCELED);
		checkboxImage = (ImageView)findViewById(R.id.follow_checkbox);
		checkboxImage.setOnClickListener(this);
		// Korean locale follows the Korean account, and every other language follows the default
		// one.
		if(AppConfig.language.equals("ko"))
		{
			followId = "@pudding_to_kr";
		}
		else
		{
			followId = "@pudding_to";
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(loginProcessDlg != null)
			loginProcessDlg.dismiss();
		loginProcessDlg = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		  case R.id.btnComplete: 
			  twitterLogin();
			  break;
		  case R.id.follow_checkbox:
			  // Each tap flips the flag and swaps the drawable, so the image always matches the
			  // flag's value.
			  followChecked = !followChecked;
			  
			  if(followChecked == false)
			  {
				  checkboxImage.setBackgroundResource(R.drawable.check_nor);
			  }
			  else
			  {
				  checkboxImage.setBackgroundResource(R.drawable.check_sel);
			  }
			  
				  
			  break;
		}
	}
	
   /**
    * Built during construction on the UI thread, so its callback runs there even though LoginTask
    * posts from a worker thread.
    */
   Handler loginCallbackHandler = new Handler(new LoginResultCallback(this));
	
	
	private void twitterLogin() {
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

	static class LoginTask
		implements Runnable
	{

		public void run()
		{

			TwitterApi twitterapi;
			activity.isLoging = true;
			// Uses the application context rather than the activity, so TwitterApi does not hold
			// the activity itself.
			twitterapi = new TwitterApi(activity.getApplicationContext(), activity.loginCallbackHandler);
			int result = twitterapi.login(activity.etUserId.getText().toString(), activity.etPassword.getText().toString());
			// The follow runs only after a successful login (0) with the box checked; its outcome
			// is not checked, and it finishes before the login code is posted.
			if(result == 0 && activity.followChecked){
				twitterapi.createfollow(activity.followId);
			}
			activity.loginCallbackHandler.sendEmptyMessage(result);
			// Cleared only after the result is posted, so taps are ignored through both the login
			// and the follow.
			activity.isLoging = false;
		}

		final TwitterLoginActivity activity;

		LoginTask(TwitterLoginActivity activity)
		{
			this.activity = activity;
		}
	}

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
			// Code 1 means a wrong id or password, 2 a network or credential failure, 3 a general
			// Twitter error, and 0 success; other codes only dismiss the progress dialog.
			if(message.what == 1)
			{
				text = activity.getResources().getString(R.string.sns_wrong_id_or_pwd_error);
				dialog = DialogUtils.createNonCancelableDialog(activity, text, null);
				dialog.show();
			} else
			if(message.what == 2)
			{
				text = activity.getResources().getString(R.string.sns_wrong_network_or_id_or_pwd_error);
				dialog = DialogUtils.createNonCancelableDialog(activity, text, null);
				dialog.show();
			} else
			if(message.what == 3)
			{
				text = activity.getResources().getString(R.string.twitter_login_error);
				dialog = DialogUtils.createNonCancelableDialog(activity, text, null);
				dialog.show();
			} else
			if(message.what == 0)
			{
				activity.setResult(RESULT_OK);
				AnalyticsTracker.getInstance().trackPage(1022);
				activity.finish();
			}
		return false;
	}

		final TwitterLoginActivity activity;

		LoginResultCallback(TwitterLoginActivity activity)
		{
			this.activity = activity;
		}
	}
}
