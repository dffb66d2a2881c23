/*
 * Logs in to Facebook as soon as it is created and reports the outcome as its activity result.
 * onCreate builds the Facebook client and calls Login, which finishes at once if a session is
 * already valid and otherwise starts authorize with LoginDialogListener. Authorization results
 * come back through onActivityResult into fb.authorizeCallback, and the listener then finishes the
 * activity. Only onComplete sets RESULT_OK.
 */
package com.eltarix.PuddingCamera.SNS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltarix.PuddingCamera.AnalyticsTracker;
import com.eltarix.PuddingCamera.SNS.Facebook.DialogError;
import com.eltarix.PuddingCamera.SNS.Facebook.Facebook;
import com.eltarix.PuddingCamera.SNS.Facebook.FacebookError;
import com.eltarix.util.Logger;

public class FacebookLoginActivity extends Activity {
	
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	/**
	 * Permission names requested from Facebook on every authorize call.
	 */
	public  static final String[] PERMISSIONS =
	    new String[] { "user_about_me","publish_stream","user_likes", "read_stream", "user_photos"};

	String access_token;
	int expire_in;
	Facebook fb;
	
	 
	 private Facebook.DialogListener dlgListener = new LoginDialogListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.getInstance().trackPage(1018);
		 
		fb = new Facebook(APP_ID,this);
        Login(this);
        // The result defaults to canceled, so an existing valid session, an error or a cancel all
        // return RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);
	}
	
	public void Login(Context context)
	{
		if(IsLogin(context))
			finish();
		else
		{
			if(fb!=null)
				fb.authorize((Activity) context, PERMISSIONS, dlgListener);
		}
	}
	/**
	 * Returns false when fb is null; otherwise returns the session validity.
	 */
	public boolean IsLogin(Context context)
	{
		 return (fb!=null) ? fb.isSessionValid():false;
	}
	
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // Every activity result is passed to fb.authorizeCallback before the default handling.
	   fb.authorizeCallback(requestCode, resultCode, data);
	   super.onActivityResult(requestCode, resultCode, data);
   }

	/**
	 * Finishes the activity on each dialog outcome; only success stores the token and expiry on fb
	 * and sets RESULT_OK.
	 */
	static class LoginDialogListener
		implements Facebook.DialogListener
	{

		LoginDialogListener(FacebookLoginActivity activity)
		{
			this.activity = activity;
		}

		public void onFacebookError(FacebookError facebookerror)
		{
			Logger.logError(facebookerror.getMessage());
			activity.finish();
		}

		public void onError(DialogError dialogerror)
		{
			Logger.logError(dialogerror.getMessage());
			activity.finish();
		}

		public void onComplete(Bundle bundle)
		{
			// If neither expires_in nor expires is present, bundle.get returns null and toString
			// throws; a non-numeric value makes parseInt throw. For example, expires_in "5183999"
			// stores 5183999.
			activity.access_token = bundle.getString("access_token");
			if(bundle.containsKey("expires_in"))
				activity.expire_in = Integer.parseInt(bundle.get("expires_in").toString());
			else
				activity.expire_in = Integer.parseInt(bundle.get("expires").toString());
			activity.fb.setAccessToken(activity.access_token);
			activity.fb.setAccessExpires(activity.expire_in);
			activity.setResult(RESULT_OK);
			AnalyticsTracker.getInstance().trackPage(1021);
			activity.finish();
		}

		public void onCancel()
		{
			activity.finish();
		}

		final FacebookLoginActivity activity;
	}
}
