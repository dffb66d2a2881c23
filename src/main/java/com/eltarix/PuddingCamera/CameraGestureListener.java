/*
 * Turns touch gestures on the camera screen into exposure steps and a tap flag on CameraActivity.
 * A touch down is passed to exposureDial, a fast vertical fling posts message 1 or 0 to
 * exposureStepHandler, and a single tap sets tapPending for the touch listener to consume at
 * ACTION_UP.
 */
package com.eltarix.PuddingCamera;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class CameraGestureListener implements GestureDetector.OnGestureListener
{
    final CameraActivity activity;
    
    CameraGestureListener(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        this.activity.exposureDial.onTouchDown();
        return false;
    }
    
    /**
     * A vertical fling faster than 100 px/s sends 1 for down or 0 for up. It also clears tapPending
     * so that ACTION_UP is not also handled as a tap. Returns true only in that case.
     */
    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        boolean gestureRecognized = false;
        // Positive velocity means the finger moved down the screen, since y grows downward. For
        // example, -250 px/s posts 0, and 80 px/s posts nothing.
        if (Math.abs(n2) > 100.0f) {
            if (n2 > 0.0f) {
                this.activity.exposureStepHandler.sendEmptyMessage(1);
            }
            else {
                this.activity.exposureStepHandler.sendEmptyMessage(0);
            }
            gestureRecognized = true;
            this.activity.tapPending = false;
        }
        return gestureRecognized;
    }
    
    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
    }
    
    @Override
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        return false;
    }
    
    @Override
    public final void onShowPress(final MotionEvent motionEvent) {
    }
    
    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        // Only raises the flag; the tap is acted on at ACTION_UP, unless a fling in the same
        // gesture clears the flag first.
        this.activity.tapPending = true;
        return false;
    }
}
