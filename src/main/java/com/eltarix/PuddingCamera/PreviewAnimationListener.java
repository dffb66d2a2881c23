package com.eltarix.PuddingCamera;

import android.view.animation.Animation;

final class PreviewAnimationListener
   implements android.view.animation.Animation.AnimationListener
{

   PreviewAnimationListener(CameraActivity cameraactivity)
   {
      activity = cameraactivity;
   }

   public final void onAnimationRepeat(Animation animation)
   {
   }

   /**
    * touchLayerAnimating stays true for the whole slide animation.
    */
   public final void onAnimationStart(Animation animation)
   {
      activity.touchLayerAnimating = true;
   }

   public final void onAnimationEnd(Animation animation)
   {
      activity.touchLayerAnimating = false;
      // Ending slideInAnim marks the touch layer shown and ending slideOutAnim clears it; any
      // other animation leaves the flag as it was.
      if(animation.equals(activity.slideInAnim))
         activity.touchLayerShown = true;
      else
      if(animation.equals(activity.slideOutAnim))
         activity.touchLayerShown = false;
   }

   final CameraActivity activity;
}
