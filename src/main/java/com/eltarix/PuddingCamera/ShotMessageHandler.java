/*
 * Runs the shooting sequence from message codes and drops every message while the activity is not
 * resumed. Code 99 starts a shot, 88 moves a continuous shot to its next frame, and 0 captures the
 * current frame. Codes 66 and 1 clear or set the focus icon on cameraPreviewSurface, and 77 resets
 * its focus. Camera modes 4, 5 and 7 take a frame sequence, started by posting 88 at once; every
 * other mode starts an autofocus instead.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

import com.eltarix.util.Logger;

final class ShotMessageHandler implements Handler.Callback
{
    final CameraActivity activity;
    
    ShotMessageHandler(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        if (activity.isResumed) {
        	if (message.what == 99) {
                boolean continuousShot = false;
                // Only these three camera modes shoot continuously; all others take a single shot
                // after autofocus.
                if (AppConfig.cameraMode == 7) {
                    continuousShot = true;
                }
                if (AppConfig.cameraMode == 4) {
                    continuousShot = true;
                }
                if (AppConfig.cameraMode == 5) {
                    continuousShot = true;
                }
                // The analytics page is chosen before prepareShot() runs.
                if (activity.selfShotPending) {
                    AnalyticsTracker.getInstance().trackPage(1005);
                }
                else if (AppConfig.cameraId == 0) {
                    AnalyticsTracker.getInstance().trackPage(1003);
                }
                else {
                    AnalyticsTracker.getInstance().trackPage(1004);
                }
                activity.prepareShot();
                if (continuousShot) {
                    activity.startContinuousShot();
                    activity.shotHandler.sendEmptyMessage(88);
                }
                else if (activity.cameraPreview != null && activity.isResumed) {
                    activity.cameraPreview.autoFocus();
                }
            }
            else if (message.what == 88) {
            	Logger.logError("Next Shot Count : 88");
                // Incremented before the surface calls, so focusPositionNoIcon and focusAtPosition
                // both receive the new frame number.
                ++activity.frameNumber;
                if (activity.cameraPreviewSurface != null && activity.isResumed) {
                    activity.cameraPreviewSurface.focusPositionNoIcon(activity.frameNumber);
                    activity.cameraPreviewSurface.focusAtPosition(activity.frameNumber);
                }
                // Cancelling before restarting resets shotCountdownTimer for this frame, even if a
                // countdown was still running.
                activity.shotCountdownTimer.cancel();
                activity.shotCountdownTimer.restart();
            }
            else if (message.what == 0) {
            	Logger.logError("SHOT COUNT :: " + activity.frameNumber);
                if (activity.cameraPreview != null && activity.isResumed) {
                    // Captures with the current frameNumber, which is the frame the last 88 moved
                    // to.
                    activity.cameraPreview.captureImage(activity.frameNumber);
                }
            }
            else if (message.what == 66) {
                if (activity.cameraPreviewSurface != null) {
                	// An index of -1 clears the icon, while code 1 sets the index from arg1.
                	activity.cameraPreviewSurface.setIconIndex(-1);
                }
            }
            else if (message.what == 1) {
                if (activity.cameraPreviewSurface != null) {
                	activity.cameraPreviewSurface.setIconIndex(message.arg1);
                }
            }
            else if (message.what == 77 && activity.cameraPreviewSurface != null) {
            	activity.cameraPreviewSurface.resetFocus();
            }
        }
        return false;
    }
}
