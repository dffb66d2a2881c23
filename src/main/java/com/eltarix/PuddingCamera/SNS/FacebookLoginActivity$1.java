package com.eltarix.PuddingCamera.SNS;

import android.os.Bundle;

import com.eltarix.PuddingCamera.AnalyticsTracker;
import com.eltarix.PuddingCamera.SNS.Facebook.DialogError;
import com.eltarix.PuddingCamera.SNS.Facebook.Facebook;
import com.eltarix.PuddingCamera.SNS.Facebook.FacebookError;
import com.eltarix.util.Logger;

/**
 * Every outcome finishes the activity; only onComplete sets the result to -1.
 */
class FacebookLoginActivity$1
   implements Facebook.DialogListener
{

   FacebookLoginActivity$1(FacebookLoginActivity activity)
   {
      this$0 = activity;
   }

   public void onFacebookError(FacebookError facebookerror)
   {
      Logger.logError(facebookerror.getMessage());
      this$0.finish();
   }

   public void onError(DialogError dialogerror)
   {
      Logger.logError(dialogerror.getMessage());
      this$0.finish();
   }

   public void onComplete(Bundle bundle)
   {
      this$0.access_token = bundle.getString("access_token");
      // The expiry comes from "expires_in", or from "expires" when that key is absent; either
      // value must be an integer string.
      if(bundle.containsKey("expires_in"))
         this$0.expire_in = Integer.parseInt(bundle.get("expires_in").toString());
      else
         this$0.expire_in = Integer.parseInt(bundle.get("expires").toString());
      // The token and expiry are stored on fb before the activity finishes.
      this$0.fb.setAccessToken(this$0.access_token);
      this$0.fb.setAccessExpires(this$0.expire_in);
      this$0.setResult(-1);
      AnalyticsTracker.getInstance().trackPage(1021);
      this$0.finish();
   }

   public void onCancel()
   {
      this$0.finish();
   }

   final FacebookLoginActivity this$0;
}
