/*
 * Keeps isAnimPlay true for the length of a fade-in on cameraImage. On SDK 11 and up, where
 * View.setAlpha exists, it also makes the view fully opaque at the start, so the view stays
 * visible after the animation ends.
 */
package com.eltarix.PuddingCamera;

import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener
{
    final CameraActivity activity;
    
    FadeInAnimationListener(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
    	activity.isAnimPlay = false;
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
    	activity.isAnimPlay = true;
        if (AppConfig.sdkInt >= 11) {
        	activity.cameraImage.setAlpha(1.0f);
        }
    }
}
