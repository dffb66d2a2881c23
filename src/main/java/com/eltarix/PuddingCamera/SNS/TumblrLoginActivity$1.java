package com.eltarix.PuddingCamera.SNS;

import com.eltarix.PuddingCamera.SNS.Tumblr.TumblrApi;

class TumblrLoginActivity$1
   implements Runnable
{

   /**
    * Runs on the worker thread and sends the validation code as the message's what.
    */
   public void run()
   {
      this$0.isLoging = true;
      TumblrApi tumblrapi = new TumblrApi(this$0, this$0.loginCallbackHandler);
      int i = tumblrapi.validateUsernameAndPassword(this$0.etUserId.getText().toString(), this$0.etPassword.getText().toString());
      this$0.loginCallbackHandler.sendEmptyMessage(i);
      // The flag is cleared only after the result message has been posted.
      this$0.isLoging = false;
   }

   final TumblrLoginActivity this$0;

   TumblrLoginActivity$1(TumblrLoginActivity activity)
   {
      this$0 = activity;
   }
}
