package com.eltarix.PuddingCamera;

import android.view.MotionEvent;
import android.view.View;

final class PreviewTouchListener implements View.OnTouchListener
{
    final CameraActivity activity;
    
    PreviewTouchListener(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    /**
     * The gesture detector runs first, so tapPending is current at ACTION_UP. With touchLayerShown a
     * tap sends 0. Otherwise only taps left of x=70 px send 1. Returns false so the view still
     * gets the touch.
     */
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
    	activity.controlGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && activity.tapPending) {
        	activity.tapPending = false;
            if (!activity.touchLayerShown) {
                if (event.getX() < 70.0f) {
                    activity.touchLayerHandler.sendEmptyMessage(1);
                }
            }
            else {
                activity.touchLayerHandler.sendEmptyMessage(0);
            }
        }
        return false;
    }
}
