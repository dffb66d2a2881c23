/*
 * Reload button handler that starts the spinner and, 1200 ms later on the layout's
 * callbackHandler, runs a fetch of popular photos.
 */
package com.eltarix.PuddingCamera;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
   final PhotoLoadingLayout parent;

   ReloadClickListener(PhotoLoadingLayout parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(View v) {
      this.parent.reloadProgress.startAnimation(this.parent.rotateAnim);
      this.parent.callbackHandler.postDelayed(new ReloadRunnable(this), 1200L);
   }
}
