/*
 * Shows a server-driven notice banner over an activity's window. The constructor inflates the
 * banner into the decor view, adds a full-window touch catcher, and prepares the fade animations.
 * checkNotice starts a background request whose reply reaches NoticeResponseHandler through
 * handler, and that callback fills in the banner and fades it in. The click and outside-touch
 * listeners share the visible, lastNoticeNo and noticeLayout fields to hide the banner and record
 * it as seen, and sendMessage forwards events to the handler given by setHandler.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.network.HttpRequester;
import com.eltarix.util.Logger;

import org.apache.http.client.ResponseHandler;

public final class NoticeView {
   Activity activity;
   String appVersion;
   AlphaAnimation fadeIn;
   AlphaAnimation fadeOut;
   final Handler handler;
   /**
    * Holds the last seen number from preferences, and is replaced by the incoming number before
    * display so the click listeners persist it.
    */
   String lastNoticeNo;
   private Handler listener;
   View noticeLayout;
   /**
    * Set once an update notice is shown; only reset clears it, so later checks show no further
    * update notice.
    */
   boolean pending;
   private ViewGroup rootLayout;
   private Dialog dialog;
   /**
    * True from the moment a notice starts to show until a listener hides it; the listeners check
    * it so fadeOut starts only once.
    */
   boolean visible;

   public NoticeView(Activity activity) {
      this.pending = false;
      this.dialog = null;
      this.visible = false;
      this.handler = new Handler(new NoticeResponseHandler(this));
      this.fadeIn = new AlphaAnimation(0.0F, 1.0F);
      // fadeIn waits 1000 ms and then runs for 500 ms, while fadeOut runs for 1000 ms.
      this.fadeIn.setStartOffset(1000L);
      this.fadeIn.setRepeatCount(0);
      this.fadeIn.setDuration(500L);
      this.fadeIn.setAnimationListener(new NoticeFadeListener(this));
      this.fadeOut = new AlphaAnimation(1.0F, 0.0F);
      this.fadeOut.setRepeatCount(0);
      this.fadeOut.setDuration(1000L);
      this.fadeOut.setAnimationListener(new NoticeFadeOutListener(this));
      this.pending = false;
      this.activity = activity;
      this.rootLayout = (ViewGroup)activity.getWindow().getDecorView();
      LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
      this.noticeLayout = inflater.inflate(R.layout.view_pudding_notice, null);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // 81 is Gravity.BOTTOM (80) combined with CENTER_HORIZONTAL (1), which pins the banner to
      // the bottom center.
      params.gravity = 81;
      params.setMargins(AppConfig.dpToPx(activity, 23.0F), 0, 0, AppConfig.dpToPx(activity, 20.0F));
      this.noticeLayout.setPadding(AppConfig.dpToPx(activity, 6.67F), 0, AppConfig.dpToPx(activity, 6.67F), 0);
      this.rootLayout.addView(this.noticeLayout, params);
      // full-screen view that hides the notice when touched outside of it
      View outsideView = new NoticeOutsideTouchView(this, activity);
      // Added after the banner, so it is drawn above the banner.
      this.rootLayout.addView(outsideView);
      // The banner stays hidden until the fadeIn listener makes it visible.
      this.noticeLayout.setVisibility(View.GONE);
   }

   /**
    * Replaces the stored activity, so it works again after dismissNotice. The query appends the
    * app version to the configured notice URL, and a null activity does nothing.
    */
   public final void checkNotice(Activity activity) {
      if(activity != null) {
         this.activity = activity;
         this.appVersion = AppPrefs.getAppVersionName(activity);
         this.lastNoticeNo = AppPrefs.getStringPref(activity, "LAST_NOTICE_NO");
         String queryString = AppConfig.noticeUrl + this.appVersion;

         try {
            if(this.handler != null && this.activity != null) {
               // The reply is delivered to handler, so NoticeResponseHandler parses it on
               // handler's looper rather than on the request thread.
               ResponseHandler<String> responseHandler = HttpRequester.createHandler(this.handler, 1, "notice_check", false);
               NoticeCheckThread thread = new NoticeCheckThread(this, responseHandler, queryString);
               thread.start();
            }
         } catch (Exception e) {
            Logger.logError(e.getMessage());
         }
      }

   }

   public final void dismissNotice() {
      if(this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

      // Clearing activity makes NoticeResponseHandler drop any reply still pending, and makes
      // NoticeCheckThread skip its request if it has not yet run.
      this.activity = null;
   }

   public final void reset() {
      this.pending = false;
      this.dismissNotice();
   }

   public final void setHandler(Handler handler) {
      this.listener = handler;
   }

   /**
    * Does nothing until setHandler supplies a listener. The codes sent are 1 for an update notice,
    * 2 for a dated notice and 3 for an outside dismissal.
    */
   public final void sendMessage(int what, Object o) {
      if(this.listener != null) {
         this.listener.obtainMessage(what, o).sendToTarget();
      }

   }

   /**
    * Requires activity to be non-null, so it cannot be used after dismissNotice.
    */
   public final void openWebPage(String title, String url) {
      Intent intent = new Intent(this.activity, WebAcitivity.class);
      intent.putExtra("title", title);
      intent.putExtra("url", url);
      this.activity.startActivity(intent);
   }
}
