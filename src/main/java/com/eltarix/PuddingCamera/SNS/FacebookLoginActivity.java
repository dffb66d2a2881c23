package com.eltarix.PuddingCamera.SNS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eltarix.PuddingCamera.AnalyticsTracker;
import com.eltarix.PuddingCamera.SNS.Facebook.Facebook;

public class FacebookLoginActivity extends Activity {
	
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	
	public  static final String[] PERMISSIONS =
	    new String[] { "user_about_me","publish_stream","user_likes", "read_stream", "user_photos"};

	String access_token;
	int expire_in;
	Facebook fb;
	
	 
	 private Facebook.DialogListener dlgListener = new FacebookLoginActivity$1(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.getInstance().trackPage(1018);
		 
		fb = new Facebook(APP_ID,this);
        Login(this);
        // The result defaults to canceled; only a completed authorization in the dialog listener
        // replaces it with -1.
        setResult(RESULT_CANCELED);
	}
	
	/**
	 * Finishes at once if the session is already valid; otherwise it starts authorization with
	 * PERMISSIONS.
	 */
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
	public boolean IsLogin(Context context)
	{
		 // Reports false when fb has not been created.
		 return (fb!=null) ? fb.isSessionValid():false;
	}
	
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // Every activity result is handed to fb before the default handling.
	   fb.authorizeCallback(requestCode, resultCode, data);
	   super.onActivityResult(requestCode, resultCode, data);
   }
}
