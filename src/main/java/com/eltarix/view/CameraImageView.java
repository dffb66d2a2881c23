/*
 * Keeps copies of AppConfig.cameraMode and AppConfig.filmMode and builds its bitmap only while
 * cachedBitmap is null. releaseBitmap and reloadInBackground compare those copies with AppConfig
 * and recycle the cache on a change. releaseBitmap then redraws at once, while reloadInBackground
 * clears the image and starts a CameraImageRefresher on a new thread. cachedBitmap is recycled and
 * cleared only while holding the view's monitor, which draw also holds.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.util.Logger;

/**
 * Composes one bitmap from a film-mode frame and a camera-mode icon chosen by AppConfig
 * values. The bitmap is cached until those values change.
 */
public class CameraImageView extends ImageView {
    private Context context;
    Bitmap cachedBitmap = null;
    private int cameraModeIndex = 0;
    private int frameIndex = 0;
    /**
     * Sizes and offsets start in dp and are replaced with the results of AppConfig.dpToPx in
     * refreshLayout.
     */
    private float bitmapWidth = 128.0f;
    private float bitmapHeight = 82.67f;
    private float iconY = 11.33f;
    private float iconX = 4.67f;

    public CameraImageView(Context context) {
        super(context);
        this.context = context;
        this.refreshLayout();
    }

    public CameraImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.refreshLayout();
    }

    public CameraImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.refreshLayout();
    }

    /**
     * The size fields are overwritten with their converted values, so each call passes the
     * previous results through dpToPx again. The cache is not cleared here, so an existing bitmap
     * is shown unchanged.
     */
    public void refreshLayout() {
        this.cameraModeIndex = AppConfig.cameraMode;
        this.frameIndex = AppConfig.filmMode;
        this.bitmapWidth = AppConfig.dpToPx(this.context, this.bitmapWidth);
        this.bitmapHeight = AppConfig.dpToPx(this.context, this.bitmapHeight);
        this.iconY = AppConfig.dpToPx(this.context, this.iconY);
        this.iconX = AppConfig.dpToPx(this.context, this.iconX);
        this.draw(true);
    }

    public void releaseBitmap() {
        // Returns while both indexes still match AppConfig, keeping the cached bitmap.
        if(!(this.cameraModeIndex != AppConfig.cameraMode || this.frameIndex != AppConfig.filmMode)) {
            return;
        }
        this.cameraModeIndex = AppConfig.cameraMode;
        this.frameIndex = AppConfig.filmMode;
        if(this.cachedBitmap != null) {
            // Recycling under the view's lock keeps it from overlapping a draw running on another
            // thread.
            synchronized(this) {
                this.cachedBitmap.recycle();
                this.cachedBitmap = null;
            }
        }
        this.draw(true);
    }

    public void reloadInBackground() {
        if(!(this.cameraModeIndex != AppConfig.cameraMode || this.frameIndex != AppConfig.filmMode)) {
            return;
        }
        this.cameraModeIndex = AppConfig.cameraMode;
        this.frameIndex = AppConfig.filmMode;
        // The view drops its reference first, so it does not render the bitmap recycled just
        // below.
        this.setImageBitmap(null);
        if(this.cachedBitmap != null) {
            synchronized(this) {
                this.cachedBitmap.recycle();
                this.cachedBitmap = null;
            }
        }
        new Thread(new CameraImageRefresher(this)).start();
    }

    public synchronized void draw(boolean immediate) {
        if (this.cachedBitmap == null) {
            // The size is truncated to whole pixels. ARGB_8888 starts fully transparent, so if the
            // frame resource fails to decode, the empty bitmap is still cached and shown.
            this.cachedBitmap = Bitmap.createBitmap(
                    (int) this.bitmapWidth, (int) this.bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.cachedBitmap);

            int frameResId = this.context.getResources().getIdentifier(
                    AppConfig.filmModeIds[this.frameIndex],
                    "drawable", this.context.getPackageName());
            Bitmap frameBitmap = BitmapFactory.decodeResource(this.context.getResources(), frameResId);
            if (frameBitmap != null) {
                // The frame is right-aligned, shifted left by iconX and down by iconY. For
                // example, with width 128, a 100-pixel frame and iconX 4.67, it lands at x = 128 -
                // 100 - 4.67 = 23.33.
                float position = this.bitmapWidth - (float) frameBitmap.getWidth();
                Logger.logDebug("DRAW POSITION ::: " + position);
                canvas.drawBitmap(frameBitmap, position - this.iconX, this.iconY, null);

                int cameraModeResId = this.context.getResources().getIdentifier(
                        AppConfig.cameraModeIds[this.cameraModeIndex],
                        "drawable", this.context.getPackageName());
                // The camera-mode icon is drawn last at the origin, so it sits on top of the
                // frame.
                canvas.drawBitmap(
                        BitmapFactory.decodeResource(this.context.getResources(), cameraModeResId),
                        0.0f, 0.0f, null);
            }
        }

        // setImageBitmap must run on the UI thread. Callers on other threads pass false, so a
        // SetBitmapTask is posted to run on the UI thread instead.
        if (immediate) {
            this.setImageBitmap(this.cachedBitmap);
        } else {
            this.post(new SetBitmapTask(this));
        }
    }
}
