/*
 * Delayed task posted by ReloadClickListener; it starts a new fetch on the PopularPhotos
 * singleton.
 */
package com.eltarix.PuddingCamera;

import com.eltarix.PuddingCamera.model.PopularPhotos;

final class ReloadRunnable implements Runnable {
   final ReloadClickListener parent;

   ReloadRunnable(ReloadClickListener parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
      PopularPhotos.getInstance().fetch();
   }
}
