/*
 * Runnable that dismisses the web page activity's progress dialog, and does nothing when the
 * dialog is null or not currently showing.
 */
package com.eltarix.PuddingCamera;

final class DismissProgressRunnable implements Runnable {
   final WebPageActivity activity;

   DismissProgressRunnable(WebPageActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
         this.activity.progressDialog.dismiss();
      }

   }
}
