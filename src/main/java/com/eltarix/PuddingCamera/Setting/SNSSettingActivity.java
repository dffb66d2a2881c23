/*
 * Shows one row per social account, Facebook, Twitter and Tumblr, each with a check icon and the
 * account name, refreshed from each API's stored login in onResume. Tapping a row without a login
 * opens that service's login activity. Tapping a logged-in row asks for confirmation, and the
 * confirmed row id travels through logoutHandler to LogoutHandlerCallback. Twitter and Tumblr are
 * logged out there at once, while Facebook logs out asynchronously with progressDialog showing
 * until FacebookLogoutListener posts a result to facebookLogoutHandler. The Facebook display name
 * is cached in the FACEBOOK_USER_ID pref and requested only when that pref is empty.
 */
package com.eltarix.PuddingCamera.Setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.SNS.Facebook.Facebook;
import com.eltarix.PuddingCamera.SNS.FacebookLoginActivity;
import com.eltarix.PuddingCamera.SNS.Tumblr.TumblrApi;
import com.eltarix.PuddingCamera.SNS.TumblrLoginActivity;
import com.eltarix.PuddingCamera.SNS.Twitter.TwitterApi;
import com.eltarix.PuddingCamera.SNS.TwitterLoginActivity;
import com.eltarix.util.DialogUtils;
import com.eltarix.util.Logger;
import com.eltarix.view.SettingViewHelper;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSSettingActivity extends Activity implements View.OnClickListener {

    /**
     * Created in onCreate and read directly by LogoutHandlerCallback, which checks each service's
     * login before logging it out.
     */
    Facebook facebookApi;
    TumblrApi tumblrApi;
    TwitterApi twitterApi;

    /**
     * Each row's view id, R.id.facebook, R.id.twitter or R.id.tumblr, also serves as the message
     * code that selects the service in LogoutHandlerCallback.
     */
    View facebookRow;
    View twitterRow;
    View tumblrRow;

    /**
     * Built in onCreate. LogoutHandlerCallback shows it only for Facebook, and
     * FacebookLogoutResultHandler dismisses it whatever the result.
     */
    Dialog progressDialog = null;

    // receives the id of the row whose account should be logged out
    Handler logoutHandler = new Handler(new LogoutHandlerCallback(this));
    // receives 1 when the Facebook logout succeeded, 0 otherwise
    Handler facebookLogoutHandler = new Handler(new FacebookLogoutResultHandler(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_sns_setting);

        facebookRow = findViewById(R.id.facebook);
        twitterRow = findViewById(R.id.twitter);
        tumblrRow = findViewById(R.id.tumblr);

        facebookRow.setOnClickListener(this);
        twitterRow.setOnClickListener(this);
        tumblrRow.setOnClickListener(this);

        facebookApi = new Facebook("YOUR_FACEBOOK_APP_ID", this);
        tumblrApi = new TumblrApi(getApplicationContext(), null);
        twitterApi = new TwitterApi(getApplicationContext(), null);

        progressDialog = DialogUtils.createProgressDialog(this, getString(R.string.logout_process_message), false);

        TextView titleTextView = (TextView) findViewById(R.id.titleTxt);
        titleTextView.setText(getString(R.string.pref_set_sns));
    }

    /**
     * Runs again after every return, such as when a login activity finishes, so each row's icon,
     * title and summary match the stored login state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (twitterApi.isAuth()) {
            setCheckState(twitterRow, true);

            SettingViewHelper.setTitleAndSummary(twitterRow, "Twitter", true);
            SettingViewHelper.setSummary(twitterRow, twitterApi.getUserId());
        } else {
            SettingViewHelper.setTitleAndSummary(twitterRow, "Twitter", false);
            setCheckState(twitterRow, false);
        }
        if (facebookApi.isAccessTokenStored()) {
            setCheckState(facebookRow, true);

            SettingViewHelper.setTitleAndSummary(facebookRow, "Facebook", true);
            String facebookUserName = AppPrefs.getStringPref(getApplicationContext(), "FACEBOOK_USER_ID");

            // The name is requested only when the cached pref is empty. A null result stores
            // nothing, so the request is tried again on the next resume.
            if (facebookUserName.equals("")) {
                facebookUserName = fetchFacebookUserName();
            }

            if (facebookUserName != null) {
                SettingViewHelper.setSummary(facebookRow, facebookUserName);
                AppPrefs.setStringPref(getApplicationContext(), "FACEBOOK_USER_ID", facebookUserName);
            }
        } else {
            SettingViewHelper.setTitleAndSummary(facebookRow, "Facebook", false);
            setCheckState(facebookRow, false);
        }

        if (tumblrApi.isUserNameAndPasswordStored()) {
            setCheckState(tumblrRow, true);

            SettingViewHelper.setTitleAndSummary(tumblrRow, "Tumblr", true);
            SettingViewHelper.setSummary(tumblrRow, tumblrApi.getUserName());
        } else {
            setCheckState(tumblrRow, false);
            SettingViewHelper.setTitleAndSummary(tumblrRow, "Tumblr", false);
        }

    }

    /**
     * Static and package-visible so the handler callbacks can reset a row. It swaps the icon of
     * the row's R.id.checkbox child and invalidates it so it redraws.
     */
    static void setCheckState(View snsRow, boolean checked) {
        ImageView checkbox = (ImageView) snsRow.findViewById(R.id.checkbox);
        if (!checked) {
            checkbox.setImageResource(R.drawable.check_nor);
        } else {
            checkbox.setImageResource(R.drawable.check_sel);
        }
        checkbox.invalidate();
    }

    @Override
    public void onClick(View v) {
        int clickedViewId = v.getId();
        switch(clickedViewId) {
            case R.id.facebook : {
                // Uses the same login test that LogoutHandlerCallback repeats before it logs out;
                // the Twitter and Tumblr cases below follow the same pattern.
                if (!facebookApi.isSessionValid()) {
                    startActivity(new Intent(this, FacebookLoginActivity.class));
                } else {
                    confirmLogout(clickedViewId);
                }
                break;
            }
            case R.id.twitter : {
                if (!twitterApi.isLoginStored()) {
                    startActivity(new Intent(this, TwitterLoginActivity.class));
                } else {
                    confirmLogout(clickedViewId);
                }
                break;
            }
            case R.id.tumblr : {
                if (!tumblrApi.isUserNameAndPasswordStored()) {
                    startActivity(new Intent(this, TumblrLoginActivity.class));
                } else {
                    confirmLogout(clickedViewId);
                }
                break;
            }
        }
    }

    /**
     * The row id passed here comes back as message.what in LogoutHandlerCallback once the dialog
     * listener fires.
     */
    private void confirmLogout(int snsId) {
        DialogUtils.showYesNoDialog(this,
                "LOGOUT", getString(R.string.sns_logout_confirm_message),
                new LogoutDialogListener(this, snsId));
    }

    /**
     * Reads the "name" field of the "me" request on the calling thread, which here is onResume.
     * Returns null when the request throws, when the response is not valid JSON, or when it has no
     * "name", since getString throws JSONException for a missing key.
     */
    private String fetchFacebookUserName() {
        String userName = null;
        JSONObject responseObject = null;
        try {
            try {
                String responseString = facebookApi.request("me");
                Logger.logError("facebook json body : " + responseString);
                responseObject = new JSONObject(responseString);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (responseObject != null) {
                userName = responseObject.getString("name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userName;
    }
}
