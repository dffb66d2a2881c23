package com.eltarix.PuddingCamera;

import android.media.SoundPool;

/**
 * Plays a one-shot sample once its pool has loaded it; load is asynchronous.
 */
final class OneShotLoadListener implements SoundPool.OnLoadCompleteListener {

   @Override
   public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
      // status 0 means the sample loaded.
      if(status == 0) {
         soundPool.play(sampleId, 1.0F, 1.0F, 1, 0, 1.0F);
      }
   }
}
