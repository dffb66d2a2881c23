/*
 * Handles settings messages: 99 hides the setting view, 1 selects row 2, and every other code,
 * including 0, selects row 3.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

final class CameraSettingMessageHandler implements Handler.Callback {
    final CameraSetting setting;

    CameraSettingMessageHandler(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 99) {
            this.setting.hideSettingView();
        } else if (msg.what == 1) {
            this.setting.verticalGroup.onRowSelected(2);
        } else {
            this.setting.verticalGroup.onRowSelected(3);
        }

        // Always false, so the Handler's own handleMessage still runs.
        return false;
    }

}
