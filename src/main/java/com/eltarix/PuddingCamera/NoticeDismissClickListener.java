/*
 * Click handler for a type N notice that has no link. It saves lastNoticeNo as the last seen
 * notice and fades the notice out if it is visible.
 */
package com.eltarix.PuddingCamera;

import android.view.View;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

final class NoticeDismissClickListener implements View.OnClickListener {
   final NoticeResponseHandler parent;

   NoticeDismissClickListener(NoticeResponseHandler parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(View v) {
      AppPrefs.setStringPref(this.parent.owner.activity, "LAST_NOTICE_NO", this.parent.owner.lastNoticeNo);
      AppPrefs.setStringPref(this.parent.owner.activity, "LAST_NOTICE_NO", this.parent.owner.lastNoticeNo);
      if(this.parent.owner.visible) {
         this.parent.owner.visible = false;
         this.parent.owner.noticeLayout.startAnimation(this.parent.owner.fadeOut);
      }

      // Clearing the listener and clickability means taps during or after the fade do nothing,
      // until the next notice installs a new listener.
      this.parent.owner.noticeLayout.setClickable(false);
      this.parent.owner.noticeLayout.setOnClickListener(null);
   }
}
