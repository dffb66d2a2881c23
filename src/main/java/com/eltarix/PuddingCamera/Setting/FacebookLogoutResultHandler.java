/*
 * Handles the Facebook logout result code. The progress dialog is dismissed for any code. Only 1
 * unchecks the row, resets its title and empties the cached FACEBOOK_USER_ID, so the next login
 * fetches the name again.
 */
package com.eltarix.PuddingCamera.Setting;

import android.os.Handler;
import android.os.Message;

import com.eltarix.view.SettingViewHelper;

final class FacebookLogoutResultHandler
    implements Handler.Callback
{

    final SNSSettingActivity activity;

    @Override
    public final boolean handleMessage(Message message)
    {
        activity.progressDialog.dismiss();
        if (message.what == 1)
        {
            SNSSettingActivity.setCheckState(activity.facebookRow, false);
            SettingViewHelper.setTitleAndSummary(activity.facebookRow, "Facebook", false);
            AppPrefs.setStringPref(activity.getApplicationContext(), "FACEBOOK_USER_ID", "");
        }
        return false;
    }

    FacebookLogoutResultHandler(SNSSettingActivity activity)
    {
        this.activity = activity;
    }
}
