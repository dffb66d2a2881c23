/*
 * Click handler that ends the given activity with RESULT_OK, so a button can confirm and close a
 * screen that was started for a result.
 */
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
      // Returns RESULT_OK to the caller, then closes.
      activity.setResult(android.app.Activity.RESULT_OK);
      activity.finish();
   }

   final android.app.Activity activity;
}
