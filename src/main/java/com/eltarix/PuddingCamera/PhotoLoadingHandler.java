/*
 * Callback for messages posted to the layout's callbackHandler, which is registered with
 * PopularPhotos. Every message stops the reload spinner, and message 1 rebuilds the photo strip
 * only when photos are available.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

import com.eltarix.PuddingCamera.model.PopularPhotos;

final class PhotoLoadingHandler implements Handler.Callback {
   final PhotoLoadingLayout owner;

   PhotoLoadingHandler(PhotoLoadingLayout owner) {
      this.owner = owner;
   }

   @Override
   public final boolean handleMessage(Message msg) {
      this.owner.rotateAnim.cancel();
      if(msg.what == 1 && PopularPhotos.getInstance().hasPhotos()) {
         this.owner.showPhoto();
      }

      return false;
   }
}
