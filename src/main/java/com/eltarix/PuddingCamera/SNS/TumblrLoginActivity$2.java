package com.eltarix.PuddingCamera.SNS;

import android.app.Dialog;
import android.os.Message;

import com.eltarix.PuddingCamera.AnalyticsTracker;
import com.eltarix.PuddingCamera.R;
import com.eltarix.util.DialogUtils;

class TumblrLoginActivity$2
   implements android.os.Handler.Callback
{

   /**
    * Runs on the UI thread; the progress dialog is always dismissed first. With no dialog left,
    * onDestroy has dismissed it, so nothing is shown for the destroyed activity.
    */
   public boolean handleMessage(Message message)
   {
      if(this$0.loginProcessDlg == null)
         return false;
      this$0.loginProcessDlg.dismiss();
      this$0.loginProcessDlg = null;
      String s;
      Dialog dialog;
      // Code 1 means wrong credentials and code 3 a login error; 0 succeeds; any other code only
      // closes the dialog.
      if(message.what == 1)
      {
         s = this$0.getResources().getString(R.string.sns_wrong_id_or_pwd_error);
         dialog = DialogUtils.createNonCancelableDialog(this$0, s, null);
         dialog.show();
      } else
      if(message.what == 3)
      {
         s = this$0.getResources().getString(R.string.tumblr_login_error);
         dialog = DialogUtils.createNonCancelableDialog(this$0, s, null);
         dialog.show();
      } else
      if(message.what == 0)
      {
         this$0.setResult(-1);
         AnalyticsTracker.getInstance().trackPage(1023);
         this$0.finish();
      }
      return false;
   }

   final TumblrLoginActivity this$0;

   TumblrLoginActivity$2(TumblrLoginActivity activity)
   {
      this$0 = activity;
   }
}
