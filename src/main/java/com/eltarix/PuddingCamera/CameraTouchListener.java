/*
 * Passes every touch on the camera surface to the activity's gesture detector.
 */
package com.eltarix.PuddingCamera;

import android.view.MotionEvent;
import android.view.View;

final class CameraTouchListener implements View.OnTouchListener {
    final CameraActivity activity;

    CameraTouchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The touch is consumed only when the detector reports it handled.
        return this.activity.surfaceGestureDetector.onTouchEvent(event);
    }

}
