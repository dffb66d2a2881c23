/*
 * Steps the exposure dial from handler messages: what == 1 moves to the next value, and anything
 * else moves to the previous one.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

final class PreviewMessageHandler
   implements Handler.Callback
{

   PreviewMessageHandler(CameraActivity cameraactivity)
   {
      activity = cameraactivity;
   }

   public final boolean handleMessage(Message message)
   {
      // Messages are dropped unless the touch layer is shown, a preview exists, focus is not
      // locked and camera parameters are ready.
      if(activity.touchLayerShown && activity.cameraPreview != null && !PuddingPreview.focusLocked && PuddingPreview.parametersReady)
      {
         if(message.what == 1)
            activity.exposureDial.next();
         else
            activity.exposureDial.previous();
      }
      return false;
   }

   final CameraActivity activity;
}
