/*
 * Listener on the notice's fade-in animation. It makes the notice layout visible as soon as the
 * animation starts, and sets the owner's visible flag when the animation ends.
 */
package com.eltarix.PuddingCamera;

import android.view.View;
import android.view.animation.Animation;

final class NoticeFadeListener implements Animation.AnimationListener {
   final NoticeView owner;

   NoticeFadeListener(NoticeView owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      this.owner.noticeLayout.setVisibility(View.VISIBLE);
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      this.owner.visible = true;
   }
}
