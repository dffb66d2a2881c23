/*
 * Closes the settings view from the guide's close button, but only while cameraMode is
 * MODE_SETTING.
 */
package com.eltarix.PuddingCamera;

import android.view.View;

final class SnsGuideCloseListener implements View.OnClickListener {
    final SnsGuideClickListener parent;

    SnsGuideCloseListener(SnsGuideClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        // Any other mode means the setting view has already been left, so the tap does nothing.
        if (CameraActivity.cameraMode == CameraActivity.MODE_SETTING) {
            this.parent.setting.hideSettingView();
        }

    }

}
