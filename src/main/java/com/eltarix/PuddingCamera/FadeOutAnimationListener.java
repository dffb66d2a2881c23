/*
 * Keeps isAnimPlay true for the length of a fade-out. On SDK 11 and up, where View.setAlpha
 * exists, it sets cameraImage's alpha to 0 at the end, so the view stays hidden once the animation
 * no longer applies.
 */
package com.eltarix.PuddingCamera;

import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener
{
    final CameraActivity activity;
    
    FadeOutAnimationListener(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.activity.isAnimPlay = false;
        if (AppConfig.sdkInt >= 11) {
        	activity.cameraImage.setAlpha(0.0f);
        }
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
    	activity.isAnimPlay = true;
    }
}
