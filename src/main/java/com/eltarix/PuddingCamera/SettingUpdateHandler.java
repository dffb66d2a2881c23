/*
 * Applies results to the activity by message code. Code 1 saves obj's string as the new update
 * version. Code 2 saves obj as the notice date, so obj must be a Date or a ClassCastException
 * follows. Code 3 shows newFunctionBadge. Other codes do nothing.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

import java.util.Date;

final class SettingUpdateHandler implements Handler.Callback
{
    final CameraActivity activity;
    
    SettingUpdateHandler(final CameraActivity cameraactivity) {
        this.activity = cameraactivity;
    }
    
    @Override
    public final boolean handleMessage(final Message message) {
        if (message.what == 1) {
            AppPrefs.setNewUpdateVersion(activity, message.obj.toString());
        }
        else if (message.what == 2) {
            final Date doDate = (Date)message.obj;
            AppPrefs.setNoticeDoDate(activity, doDate);
        }
        else if (message.what == 3) {
        	activity.newFunctionBadge.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
