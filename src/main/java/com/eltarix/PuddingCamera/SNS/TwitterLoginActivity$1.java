package com.eltarix.PuddingCamera.SNS;

import com.eltarix.PuddingCamera.SNS.Twitter.TwitterApi;

import twitter4j.TwitterException;

class TwitterLoginActivity$1
   implements Runnable
{

   /**
    * Runs on the worker thread; the login code is sent as the message's what.
    */
   public void run()
   {

      TwitterApi twitterapi;
      this$0.isLoging = true;
      twitterapi = new TwitterApi(this$0.getApplicationContext(), this$0.loginCallbackHandler);
      int i = twitterapi.login(this$0.etUserId.getText().toString(), this$0.etPassword.getText().toString());
      // A follow is tried only after a successful login with the box checked.
      if(i == 0 && this$0.followChecked){
    	  try {
    		  // makes the catch below reachable
    		  if(false)
    			  throw (TwitterException)null;
    		  twitterapi.createfollow(this$0.followId);
    	  } catch (TwitterException e) {
    		  // A failed follow is only logged and does not change the code that is sent.
    		  e.printStackTrace();
    	  }
      }
      this$0.loginCallbackHandler.sendEmptyMessage(i);
      this$0.isLoging = false;
}

   final TwitterLoginActivity this$0;

   TwitterLoginActivity$1(TwitterLoginActivity activity)
   {
      this$0 = activity;
   }
}
