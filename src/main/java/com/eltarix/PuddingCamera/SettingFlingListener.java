/*
 * Gesture listener for the settings panel. While isSettingView is set, a vertical fling faster
 * than 150 px/s posts 1 for downward or 0 for upward to CameraSetting.uiHandler; other gestures do
 * nothing.
 */
package com.eltarix.PuddingCamera;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.eltarix.util.Logger;

final class SettingFlingListener implements GestureDetector.OnGestureListener
{
    final CameraActivity activity;
    
    SettingFlingListener(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        return false;
    }
    
    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float velocityX, final float velocityY) {
        if (this.activity.isSettingView) {
            Logger.logDebug("Fling !!! ::: " + Float.toString(velocityY));
            // For example, velocityY 200 posts 1, -400 posts 0, and 120 posts nothing.
            if (Math.abs(velocityY) > 150.0f) {
                if (velocityY > 0.0f) {
                    CameraSetting.uiHandler.sendEmptyMessage(1);
                }
                else {
                    CameraSetting.uiHandler.sendEmptyMessage(0);
                }
            }
        }
        // Returns true even when the panel is hidden or the fling is slow, so every fling is
        // reported as consumed.
        return true;
    }
    
    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
    }
    
    @Override
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float distanceX, final float distanceY) {
        return false;
    }
    
    @Override
    public final void onShowPress(final MotionEvent motionEvent) {
    }
    
    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        return false;
    }
}
