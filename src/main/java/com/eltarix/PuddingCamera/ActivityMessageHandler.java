/*
 * Routes handler messages to CameraActivity: what == 1 shows the touch layer, and every other
 * value hides it.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler
   implements Handler.Callback
{

   ActivityMessageHandler(CameraActivity cameraactivity)
   {
      activity = cameraactivity;
   }

   public final boolean handleMessage(Message message)
   {
      if(message.what == 1)
         activity.showTouchLayer();
      else
         activity.hideTouchLayer();
      // Returning false lets the Handler also run its own handleMessage after this callback.
      return false;
   }

   final CameraActivity activity;

}
