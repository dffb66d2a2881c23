package com.eltarix.PuddingCamera;

import android.view.View;
import android.view.animation.Animation;

/**
 * The mirror of NoticeFadeListener: hides the banner and marks it not visible when fadeOut ends.
 */
final class NoticeFadeOutListener implements Animation.AnimationListener {
   final NoticeView owner;

   NoticeFadeOutListener(NoticeView owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      this.owner.noticeLayout.setVisibility(View.GONE);
      this.owner.visible = false;
   }
}
