package com.eltarix.PuddingCamera;

import android.view.View;

final class CameraIntentCancelListener implements View.OnClickListener {
    final CameraIntentActivity activity;

    CameraIntentCancelListener(CameraIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 0 equals Activity.RESULT_CANCELED, so the caller sees a cancel.
        this.activity.setResult(0);
        this.activity.finish();
    }

}
