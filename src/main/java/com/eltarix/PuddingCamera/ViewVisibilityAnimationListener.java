/*
 * Makes the camera activity's focus view visible while an animation runs and invisible when it
 * ends, for whatever animation this listener is attached to.
 */
package com.eltarix.PuddingCamera;

import android.view.View;
import android.view.animation.Animation;

final class ViewVisibilityAnimationListener
   implements android.view.animation.Animation.AnimationListener
{

   ViewVisibilityAnimationListener(CameraActivity cameraactivity)
   {
      activity = cameraactivity;
   }

   public final void onAnimationRepeat(Animation animation1)
   {
   }

   public final void onAnimationStart(Animation animation1)
   {
      activity.focusView.setVisibility(View.VISIBLE);
   }

   public final void onAnimationEnd(Animation animation1)
   {
      // Hiding on end means the focus indicator leaves nothing on screen after its animation.
      activity.focusView.setVisibility(View.INVISIBLE);
   }

   final CameraActivity activity;
}
