/*
 * CountDownTimer that numbers its ticks for CameraActivity's shotHandler, sending message 1 per
 * tick and message 0 at the end. Both are reported only while activity.isResumed holds, and
 * restart begins a fresh count.
 */
package com.eltarix.PuddingCamera;

import android.os.CountDownTimer;

/**
 * Counts ticks and posts them to shotHandler while the activity is resumed.
 */
final class ShotCountdownTimer extends CountDownTimer
{
   final CameraActivity activity;
   /**
    * Ticks counted in the current run; reset on finish and on restart.
    */
   private int tickCount;

   public ShotCountdownTimer(CameraActivity cameraactivity, long millisInFuture, long countDownInterval)
   {
      super(millisInFuture, countDownInterval);
      tickCount = 0;
      activity = cameraactivity;
   }

   public final void onFinish()
   {
      // Nothing is posted once the activity is no longer resumed.
      if(activity.isResumed)
      {
         // Reset so that a later start without restart also numbers its ticks from 1.
         tickCount = 0;
         activity.shotHandler.sendEmptyMessage(0);
      }
   }

   public final void onTick(long millisUntilFinished)
   {
      if(activity.isResumed)
      {
         // Ticks that arrive while the activity is not resumed are neither counted nor posted, so
         // the count can fall behind the elapsed ticks.
         tickCount++;
         // arg1 carries the tick count, starting at 1 on the first tick.
         activity.shotHandler.obtainMessage(1, tickCount, 0).sendToTarget();
      }
   }

   public final void restart()
   {
      if(activity.isResumed)
      {
         // The count is reset so a restarted run numbers its ticks from 1 again.
         tickCount = 0;
         start();
      }
   }
}
