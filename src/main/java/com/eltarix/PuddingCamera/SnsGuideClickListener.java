/*
 * Opens the SNS guide page inside the settings flipper on the first tap and wires its close
 * button. Switching cameraMode to MODE_SETTING before anything else makes later taps do nothing,
 * so the guide view is added only once per visit. The guide is inflated, inserted at flipper index
 * 1, slid in with push-left animations, and then the settings pages are re-initialised.
 */
package com.eltarix.PuddingCamera;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

final class SnsGuideClickListener implements View.OnClickListener {
    final CameraSetting setting;

    SnsGuideClickListener(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        if (CameraActivity.cameraMode != CameraActivity.MODE_SETTING) {
            CameraActivity.cameraMode = CameraActivity.MODE_SETTING;
            AnalyticsTracker.getInstance().trackEvent(2030);
            LayoutInflater inflater = (LayoutInflater)this.setting.getApplicationContext().getSystemService("layout_inflater");
            View guideView = inflater.inflate(R.layout.lo_sns_guide, null, false);
            // Inserted at index 1 so that showNext moves to the guide from the page at index 0.
            this.setting.settingViewFlipper.addView(guideView, 1);
            this.setting.settingViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.setting.getApplicationContext(), R.anim.push_left_in));
            this.setting.settingViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.setting.getApplicationContext(), R.anim.push_left_out));
            this.setting.settingViewFlipper.showNext();
            CameraSetting.initSettingPages(this.setting);
            // The close listener hides the settings only while the mode is still MODE_SETTING.
            guideView.findViewById(R.id.bt_close_guide).setOnClickListener(new SnsGuideCloseListener(this));
        }
    }

}
