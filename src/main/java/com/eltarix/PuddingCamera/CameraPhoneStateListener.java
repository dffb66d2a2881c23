/*
 * Mirrors telephony call-state changes into the static AppConfig.callState and logs each change.
 */
package com.eltarix.PuddingCamera;

import android.telephony.PhoneStateListener;

import com.eltarix.util.Logger;

final class CameraPhoneStateListener extends PhoneStateListener
{
   CameraPhoneStateListener(CameraActivity cameraactivity)
   {
      activity = cameraactivity;
   }

   /**
    * Stores the raw call state in AppConfig.callState.
    */
   public final void onCallStateChanged(int i, String s)
   {
      AppConfig.callState = i;
      // State 1 is TelephonyManager.CALL_STATE_RINGING, the only state in which the incoming
      // number is added to the log line.
      if(i == 1)
         Logger.logDebug((new StringBuilder()).append("Phone state = ").append(i).append(", number = ").append(s).toString());
      else
         Logger.logDebug((new StringBuilder()).append("Phone state = ").append(i).toString());
   }

   final CameraActivity activity;

}
