/*
 * Counts down three seconds once started, then calls the activity's dismissProgress; the
 * one-second ticks do nothing.
 */
package com.eltarix.PuddingCamera;

import android.os.CountDownTimer;

final class AutoHideTimer extends CountDownTimer
{
   AutoHideTimer(CameraActivity cameraactivity)
   {
      super(3000L, 1000L);
      activity = cameraactivity;
   }

   public final void onTick(long l)
   {
   }

   public final void onFinish()
   {
      activity.dismissProgress();
   }

   final CameraActivity activity;
}
