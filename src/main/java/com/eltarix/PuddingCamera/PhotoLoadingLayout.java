/*
 * Frame layout that shows a strip of popular photos, or a reload button until photos exist. It
 * registers callbackHandler with the PopularPhotos singleton. A reload tap spins an icon and
 * fetches again after a delay, and PhotoLoadingHandler stops the spin and calls showPhoto when a
 * result arrives. showPhoto replaces any existing ThumbnailStrip with a new one wired to the outer
 * handler and the active flag. release unregisters the callback and frees the strip.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltarix.PuddingCamera.model.PopularPhotos;
import com.eltarix.view.ThumbnailStrip;

public final class PhotoLoadingLayout extends FrameLayout {
   Handler callbackHandler;
   ImageView reloadProgress;
   Animation rotateAnim;
   private boolean loading;
   /**
    * Passed only to strips created later, so an existing strip keeps the handler it was built with
    * until showPhoto runs again.
    */
   private Handler handler;
   private View reloadFrame;
   private FrameLayout photoFrame;
   private ThumbnailStrip photoView;
   private Animation stopRotateAnim;
   /**
    * Whether the strip may scroll; setActive updates it, and each new strip picks it up in
    * showPhoto.
    */
   private boolean visible;

   public PhotoLoadingLayout(Context context) {
      super(context);
      this.visible = true;
      this.callbackHandler = new Handler(new PhotoLoadingHandler(this));
      LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService("layout_inflater");
      this.addView(inflater.inflate(R.layout.view_pudding_photo, null));
      this.reloadProgress = (ImageView)this.findViewById(R.id.pgr_reload);
      this.reloadFrame = this.findViewById(R.id.reload_frame);
      this.photoFrame = (FrameLayout)this.findViewById(R.id.puddingto_frame);
      this.rotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
      this.stopRotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_rotate_stop);
      this.loading = false;
      // Registers for fetch results; release sets the callback back to null.
      PopularPhotos.getInstance().setCallback(this.callbackHandler);
      View reloadBtn = this.findViewById(R.id.bt_reload);
      reloadBtn.setOnClickListener(new ReloadClickListener(this));
   }

   @Override
   protected final void onAttachedToWindow() {
      // Photos fetched before the layout was attached are shown as soon as it is attached.
      if(PopularPhotos.getInstance().hasPhotos()) {
         this.showPhoto();
      }

      super.onAttachedToWindow();
   }

   public final void setHandler(Handler handler) {
      this.handler = handler;
   }

   public final void release() {
      PopularPhotos.getInstance().setCallback(null);
      if(this.photoView != null) {
         this.photoView.recycle();
         this.photoFrame.removeView(this.photoView);
         this.photoView = null;
      }

      this.handler = null;
   }

   final void showPhoto() {
      // Once a strip is shown, the reload frame stays hidden; no code here shows it again.
      this.reloadFrame.setVisibility(View.GONE);
      if(this.photoView != null) {
         synchronized(this.photoView) {
            // The old strip is recycled and detached before the new one is built, so the frame
            // holds at most one strip.
            this.photoView.recycle();
            this.photoFrame.removeView(this.photoView);
            this.photoView = null;
         }
      }

      // The new strip takes the handler and scroll flag as they are at this moment.
      this.photoView = new ThumbnailStrip(this.getContext());
      this.photoView.setListener(this.handler);
      this.photoView.setScrollEnabled(this.visible);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.TOP;
      this.photoFrame.addView(this.photoView, params);
   }

   /**
    * Also applies the flag to the current strip, if there is one.
    */
   public final void setActive(boolean active) {
      this.visible = active;
      if(this.photoView != null) {
         this.photoView.setScrollEnabled(this.visible);
      }

   }
}
