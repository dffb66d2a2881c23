/*
 * Cancel button for the camera intent: reports RESULT_CANCELED to the caller and closes the
 * activity.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.view.View;

final class CameraIntentCancelListener implements View.OnClickListener {
    final CameraIntentActivity activity;

    CameraIntentCancelListener(CameraIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The result is set before finish so the caller receives it.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }

}
