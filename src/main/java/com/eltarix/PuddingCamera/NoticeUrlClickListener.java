/*
 * Click handler for a type N notice that has a link. It marks the notice as seen, opens appUrl in
 * the in-app web screen under a fixed Korean title, fades the notice out, disables further clicks,
 * and stores the current time through setNoticeDoDate.
 */
package com.eltarix.PuddingCamera;

import android.view.View;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

import java.util.Date;

final class NoticeUrlClickListener implements View.OnClickListener {
   final NoticeResponseHandler parent;
   final String url;

   NoticeUrlClickListener(NoticeResponseHandler parent, String url) {
      this.parent = parent;
      this.url = url;
   }

   @Override
   public final void onClick(View v) {
      AppPrefs.setStringPref(this.parent.owner.activity, "LAST_NOTICE_NO", this.parent.owner.lastNoticeNo);
      // openWebPage uses the owner's activity, which must still be set when the tap arrives.
      this.parent.owner.openWebPage("공지사항", this.url);
      AppPrefs.setStringPref(this.parent.owner.activity, "LAST_NOTICE_NO", this.parent.owner.lastNoticeNo);
      if(this.parent.owner.visible) {
         this.parent.owner.visible = false;
         this.parent.owner.noticeLayout.startAnimation(this.parent.owner.fadeOut);
      }

      this.parent.owner.noticeLayout.setClickable(false);
      this.parent.owner.noticeLayout.setOnClickListener(null);
      // The stored time is taken at the tap, after the web page was launched.
      AppPrefs.setNoticeDoDate(this.parent.owner.activity, new Date());
   }
}
