/*
 * Routes settings messages: 0 refreshes the new-item icon, 1 shows the guide, and any other code
 * is ignored.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

final class CameraSettingHandler implements Handler.Callback {
    final CameraSetting setting;

    CameraSettingHandler(CameraSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if(msg.what == 0) {
            this.setting.refreshNewIcon();
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        } else if (msg.what == 1) {
            this.setting.showGuide();
            return false;
        } else {
            return false;
        }
    }

}
