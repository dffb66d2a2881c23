package com.eltarix.PuddingCamera;

import android.view.View;

final class FinishWithOkClickListener
   implements android.view.View.OnClickListener
{

   FinishWithOkClickListener(android.app.Activity activity)
   {
      this.activity = activity;
   }

   public final void onClick(View view)
   {
      // Returns result code -1 (RESULT_OK) to the caller, then closes.
      activity.setResult(-1);
      activity.finish();
   }

   final android.app.Activity activity;
}
