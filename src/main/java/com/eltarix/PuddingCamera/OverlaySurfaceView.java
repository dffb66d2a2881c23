/*
 * Draws a translucent dark layer over the camera view and cuts a clear window through it; the
 * window's rectangle is worked out on every draw from AppConfig.cameraMode and, when set, the
 * focused position. Callers move the window with focusAtPosition, focusPositionNoIcon and
 * resetFocus, which only write volatile fields and call postInvalidate, so they may run off the UI
 * thread. onDraw then adds optional rule-of-thirds lines over the window and, when the timer is
 * on, a countdown icon centred in it. Every draw ends by requesting the next one, so the view
 * repaints continuously.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.eltarix.util.Logger;

public class OverlaySurfaceView extends View {

    Paint            clearPaint;
    Paint            overlayPaint;
    PorterDuffXfermode clearXfermode;

    /**
     * Static, so all instances share one window rect; each constructor resets it to empty and each
     * onDraw replaces it before use.
     */
    private static Rect  highlightRect;

    private int viewWidth, viewHeight;
    private int drawWidth, drawHeight;

    /**
     * Panel number in the current layout, counted from 1; -1 means no focus, and the default
     * window is used.
     */
    private volatile int focusPosition = -1;
    /**
     * 1-based index into iconIds; -1 hides the icon, and 1 selects count_3.
     */
    private volatile int iconIndex = -1;

    private final Object lock = new Object();

    private boolean enabled = false;
    private int[] iconIds = {
        R.drawable.count_3,
        R.drawable.count_2,
        R.drawable.count_1,
    };

    public OverlaySurfaceView(Context context) {
        super(context);
        init();
    }

    public OverlaySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        highlightRect = new Rect(0,0,0,0);

        clearPaint = new Paint();
        overlayPaint = new Paint();
        // SRC mode makes the later transparent fill replace the overlay pixels instead of blending
        // with them, which opens the window.
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    }

    public void reset() {
        resetFocus();
    }

    public void invalidateView() {
        postInvalidate();
    }

    /**
     * Clears focus first, then stores both sizes under lock so they change together, then asks for
     * a redraw.
     */
    public void setDrawSize(int width, int height) {
        this.reset();

        synchronized(lock) {
            this.drawWidth = width;
            this.drawHeight = height;
        }

        this.invalidateView();

        Logger.logError("Draw canvas Size Width : "+width+" height : "+height);
    }

    public void clear() {
        clearPosition();
    }

    public void clearPosition() {
        resetFocus();
    }

    public void setIconIndex(int idx) {
        iconIndex = idx;
        postInvalidate();
    }

    /**
     * Focuses a panel and shows the first countdown icon, count_3, over it.
     */
    public void focusAtPosition(int pos) {
        focusPosition = pos;
        iconIndex = 1;
        postInvalidate();
    }

    public void focusPositionNoIcon(int pos) {
        focusPosition = pos;
        iconIndex = -1;
        postInvalidate();
    }

    /**
     * reset, clear and clearPosition all end here, returning the view to the default window with
     * no icon.
     */
    public void resetFocus() {
        focusPosition = -1;
        iconIndex = -1;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking the size from the clip bounds on each draw keeps viewWidth and viewHeight in step
        // with the current view size.
        Rect mDrawRect = canvas.getClipBounds();

        viewWidth = mDrawRect.width();
        viewHeight = mDrawRect.height();

        try {
            // CLEAR wipes the previous frame to fully transparent before the dark layer, alpha 190
            // of 255, covers the whole area.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            overlayPaint.setAntiAlias(true);
            overlayPaint.setColor(Color.argb(190, 0,0,0));
            canvas.drawRect(mDrawRect, overlayPaint);

            // Default window for the current cameraMode, centred vertically at full width. With
            // viewWidth 1080 it is 648 px tall here.
            if(AppConfig.cameraMode == 1) {
                int width = this.viewWidth;
                int height = (int)(this.viewWidth*0.6f);
                int left = (this.viewWidth - width)/2;
                int top = (this.viewHeight - height)/2;
                int right = left + width;
                int bottom = top + height;
                highlightRect = new Rect(left, top, right, bottom);
            } else if(AppConfig.cameraMode == 2) {
                int width = this.viewWidth;
                // Width 1080 gives 583 px, because the int cast truncates 583.78.
                int height = (int)(this.viewWidth*0.5405405f);
                int left = (this.viewWidth - width)/2;
                int top = (this.viewHeight - height)/2;
                int right = left + width;
                int bottom = top + height;
                highlightRect = new Rect(left, top, right, bottom);
            } else if(AppConfig.cameraMode == 3 || AppConfig.cameraMode == 6) {
                // Modes 3 and 6 use a square as tall as the view, centred horizontally; a 1080 by
                // 1000 view gives left 40 and right 1040.
                int width = this.viewHeight;
                int height = this.viewHeight;
                int left = (this.viewWidth - width)/2;
                int top = 0;
                int right = left + width;
                int bottom = top + height;
                highlightRect = new Rect(left, top, right, bottom);
            } else if(AppConfig.cameraMode == 7) {
                int width = this.viewWidth;
                // Width 1080 gives a 720 px tall window.
                int height = (int)(this.viewWidth*0.6666667f);
                int left = (this.viewWidth - width)/2;
                int top = (this.viewHeight - height)/2;
                int right = left + width;
                int bottom = top + height;
                highlightRect = new Rect(left, top, right, bottom);
            } else {
                int width = this.viewWidth;
                // Any other cameraMode uses 3:4. Width 1080 gives 810 px.
                int height = (int)(this.viewWidth*0.75f);
                int left = (this.viewWidth - width)/2;
                int top = (this.viewHeight - height)/2;
                int right = left + width;
                int bottom = top + height;
                highlightRect = new Rect(left, top, right, bottom);
            }

            // A focused position replaces the default window only in modes 7, 5 and 4; in other
            // modes, or for a position with no branch below, the default window stays.
            if (focusPosition != -1) {
                if(AppConfig.cameraMode == 7) {
                    if (focusPosition == 1) {
                        // Position 1 is a full-width band 190.67 dp tall, centred vertically;
                        // positions 2 and 3 are 80% by 70% boxes in the bottom-left and
                        // bottom-right corners.
                        int height = AppConfig.dpToPx(getContext(), 190.67f);
                        int left = 0;
                        int top = this.viewHeight/2 - height/2;
                        int right = this.viewWidth;
                        int bottom = top + height;
                        highlightRect = new Rect(left, top, right, bottom);
                    } else if (focusPosition == 2) {
                        int width = (int)(this.viewWidth*0.8);
                        int height = (int)(this.viewHeight*0.7);
                        int left = 0;
                        int top = this.viewHeight - height;
                        int right = left + width;
                        int bottom = top + height;
                        highlightRect = new Rect(left, top, right, bottom);
                    } else if (focusPosition == 3) {
                        int width = (int)(this.viewWidth*0.8);
                        int height = (int)(this.viewHeight*0.7);
                        int left = this.viewWidth - width;
                        int top = this.viewHeight - height;
                        int right = left + width;
                        int bottom = top + height;
                        highlightRect = new Rect(left, top, right, bottom);
                    }
                } else if(AppConfig.cameraMode == 5) {
                    int width = this.viewWidth/4;
                    int height = this.viewHeight;
                    // Columns are a quarter of the width. The first starts 40 dp in, and each
                    // later one steps a quarter width minus 26.67 dp, so neighbours overlap by
                    // 26.67 dp; with width 1080, position 1 spans from 40 dp to 40 dp plus 270 px.
                    int left = width*(focusPosition-1) + AppConfig.dpToPx(getContext(), 40.0f) - AppConfig.dpToPx(getContext(), 26.67f)*(focusPosition-1);
                    int top = 0;
                    int right = left + width;
                    int bottom = top + height;
                    highlightRect = new Rect(left, 0, right, bottom);
                } else if(AppConfig.cameraMode == 4) {
                    // Positions 1 to 4 are 70% boxes anchored at the top-left, top-right,
                    // bottom-left and bottom-right corners; a 1080 by 1440 view gives 756 by 1008,
                    // and position 4 starts at left 324, top 432.
                    int width = (int)(this.viewWidth*0.7);
                    int height = (int)(this.viewHeight*0.7);
                    if (focusPosition == 1) {
                        int left = 0;
                        int top = 0;
                        int right = left + width;
                        int bottom = top + height;
                        highlightRect = new Rect(left, top, right, bottom);
                    } else if (focusPosition == 2) {
                        int left = this.viewWidth - width;
                        int top = 0;
                        int right = left + width;
                        int bottom = top + height;
                        highlightRect = new Rect(left, top, right, bottom);
                    } else if (focusPosition == 3) {
                        int left = 0;
                        int top = this.viewHeight - height;
                        int right = left + width;
                        int bottom = top + height;
                        highlightRect = new Rect(left, top, right, bottom);
                    } else if (focusPosition == 4) {
                        int left = this.viewWidth - width;
                        int top = this.viewHeight - height;
                        int right = left + width;
                        int bottom = top + height;
                        highlightRect = new Rect(left, top, right, bottom);
                    }
                }
            }

            canvas.save();
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setXfermode(clearXfermode);
            // Filling with transparent in SRC mode replaces the dark pixels, making the window
            // see-through; the xfermode is removed right after, so clearPaint carries no mode
            // between draws.
            canvas.drawRect(highlightRect, clearPaint);
            clearPaint.setXfermode(null);
            canvas.restore();

            // Guidelines are skipped in mode 5 while a column is focused.
            if(AppConfig.guidelineEnabled && (AppConfig.cameraMode != 5 || focusPosition == -1)) {       // for guideline
                // Falls back to the whole clip area only when the window is empty in both
                // directions.
                if(highlightRect.width() > 0 || highlightRect.height() > 0) {
                    mDrawRect = highlightRect;
                }
                overlayPaint.setColor(Color.argb(150, 255, 255, 255));

                Paint paint = overlayPaint;
                int left = mDrawRect.left;
                int top = mDrawRect.top;
                // Lines sit at one and two thirds of the window; a 1080 by 810 window puts them
                // 360 and 720 px across and 270 and 540 px down from its top-left corner.
                int width = mDrawRect.width()/3;
                int height = mDrawRect.height()/3;

                canvas.drawRect(left, top+height, left+mDrawRect.width(), top+height-1, paint);
                canvas.drawRect(left, top+height*2, left+mDrawRect.width(), top+height*2-1, paint);
                canvas.drawRect(left+width, top, left+width-1, top+mDrawRect.height(), paint);
                canvas.drawRect(left+width*2, top, left+width*2-1, top+mDrawRect.height(), paint);
            }

            // The icon needs both a focus and an icon index. Indices are 1-based, so 1 draws
            // count_3 and 3 draws count_1; an index of 0 or above 3 throws inside the try and is
            // only logged.
            if (iconIndex != -1 && focusPosition != -1) {
                    // Draw capture count icon
                    if(iconIndex != -1 && AppConfig.timerEnabled == true) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconIds[iconIndex-1]);
                        // Offsets by half the bitmap size so the icon's centre lands on the
                        // window's centre.
                        canvas.drawBitmap(bitmap, highlightRect.centerX() - bitmap.getWidth()/2, highlightRect.centerY() - bitmap.getHeight()/2, null);
                    }
            }

        } catch (Exception e) {
            // A failure anywhere in the frame is logged and the rest of that frame is dropped, but
            // the redraw request below still runs.
            Logger.logTaggedException("OverlaySurfaceView", "onDraw failed", e);
        }
        // Requesting another draw from inside onDraw keeps the view repainting, so changes to
        // AppConfig settings appear without any setter call.
        postInvalidate();

    }

}
