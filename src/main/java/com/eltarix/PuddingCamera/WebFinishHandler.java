/*
 * Handler callback that finishes the web page activity on any message, whatever its what value,
 * then returns false so the Handler's own handleMessage also runs.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

final class WebFinishHandler implements Handler.Callback {
   final WebPageActivity activity;

   WebFinishHandler(WebPageActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      this.activity.finish();
      return false;
   }
}
