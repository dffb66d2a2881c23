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
    * isClickExposure stays true for the whole slide animation.
    */
   public final void onAnimationStart(Animation animation)
   {
      activity.isClickExposure = true;
   }

   public final void onAnimationEnd(Animation animation)
   {
      activity.isClickExposure = false;
      // Ending slideInAnim marks settings dirty and ending slideOutAnim clears it; any other
      // animation leaves the flag as it was.
      if(animation.equals(activity.slideInAnim))
         activity.isSettingChanged = true;
      else
      if(animation.equals(activity.slideOutAnim))
         activity.isSettingChanged = false;
   }

   final CameraActivity activity;
}
