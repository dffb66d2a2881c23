/*
 * Full-window view, layered over the activity, that sees every touch dispatched to it. While a
 * notice is visible, a touch outside the notice layout's hit rectangle marks the notice as seen,
 * fades it out, disables its clicks and sends message 3 to the owner's listener.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

final class NoticeOutsideTouchView extends View {
   final NoticeView owner;

   public NoticeOutsideTouchView(NoticeView owner, Context context) {
      super(context);
      this.owner = owner;
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      if(this.owner.visible) {
         Rect bounds = new Rect();
         this.owner.noticeLayout.getHitRect(bounds);
         if(!bounds.contains((int)event.getX(), (int)event.getY())) {
            AppPrefs.setStringPref(this.owner.activity, "LAST_NOTICE_NO", this.owner.lastNoticeNo);
            if(this.owner.visible) {
               this.owner.visible = false;
               this.owner.noticeLayout.startAnimation(this.owner.fadeOut);
            }

            this.owner.noticeLayout.setClickable(false);
            this.owner.noticeLayout.setOnClickListener(null);
            this.owner.sendMessage(3, null);
         }
      }

      // Dispatch always continues to the base View, whether or not the notice was hidden.
      return super.dispatchTouchEvent(event);
   }
}
