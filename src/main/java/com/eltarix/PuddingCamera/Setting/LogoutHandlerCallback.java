/*
 * Performs the logout chosen by a row id that arrives as message.what on
 * SNSSettingActivity.logoutHandler. Each case acts only if that service still reports a stored
 * login. Twitter and Tumblr log out synchronously and reset their row at once. Facebook shows the
 * progress dialog and hands off to AsyncFacebookRunner, leaving the row update to
 * FacebookLogoutResultHandler.
 */
package com.eltarix.PuddingCamera.Setting;

import android.os.Handler;
import android.os.Message;

import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.SNS.Facebook.AsyncFacebookRunner;
import com.eltarix.view.SettingViewHelper;

final class LogoutHandlerCallback
    implements Handler.Callback
{

    final SNSSettingActivity activity;

    LogoutHandlerCallback(SNSSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        // Ids other than the three rows do nothing. Returning false lets the Handler's own
        // handleMessage run as well.
        switch(message.what)
        {
        default:
            break;

        case R.id.facebook:
            if (activity.facebookApi.isSessionValid())
            {
                activity.progressDialog.show();
                (new AsyncFacebookRunner(activity.facebookApi)).logout(activity.getApplicationContext(), new FacebookLogoutListener(this));
            }
            break;
        case R.id.twitter:
            if (activity.twitterApi.isLoginStored())
            {
                activity.twitterApi.logout();

                SNSSettingActivity.setCheckState(activity.twitterRow, false);
                SettingViewHelper.setTitleAndSummary(activity.twitterRow, "Twitter", false);
            }
            break;
        case R.id.tumblr:
            if (activity.tumblrApi.isUserNameAndPasswordStored())
            {
                activity.tumblrApi.logout();

                SNSSettingActivity.setCheckState(activity.tumblrRow, false);
                SettingViewHelper.setTitleAndSummary(activity.tumblrRow, "Tumblr", false);
            }
            break;
        }
        return false;
    }
}
