/*
 * Drives the camera settings screen: each row is a view whose title, summary and checkbox icon
 * come from AppPrefs, and a tap flips a stored flag, opens another screen or web page, or opens
 * the photo size menu. Flag rows go through toggleSetting, which writes the pref and copies the
 * result into the AppConfig field for that setting. Geotag is gated by onGeotagToggle, which first
 * asks for consent, then requires the GPS provider and offers system settings if it is off. Photo
 * size is stored as a sizeValues entry and displayed with the sizeLabels entry at the same index.
 */
package com.eltarix.PuddingCamera.Setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.AnalyticsTracker;
import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.WebAcitivity;
import com.eltarix.util.Logger;
import com.eltarix.util.StoreIntents;
import com.eltarix.view.SettingViewHelper;

import java.util.Date;

public class SettingActivity extends Activity implements View.OnClickListener {

    private View cameraReadyView;
    private View saveFileSizeView;
    private View enableGpsView;
    private View enableGuidelineView;
    private View useTimerView;
    private View connectSnsView;
    private View enableReverseView;

    private View helpView;
    private View newAppVersionView;
    private View appVersionView;

    private View moreFaceMatchView;
    private View morePuddingView;

    private View aboutBlogView;
    private View aboutTwitterView;

    /**
     * Display names for the photo sizes, index-aligned with sizeValues. They are filled by
     * buildSizeLabels in onCreate and again in onResume.
     */
    private String[] sizeLabels;
    /**
     * Pref strings stored for the original, large, medium and small menu items, in that order.
     * Both onContextItemSelected and the check loop in onCreateContextMenu rely on this order.
     */
    private String[] sizeValues = {
            String.valueOf(0),
            String.valueOf(1280),
            String.valueOf(700),
            String.valueOf(472)
    };
    int sizeIndex = 0;
    final ComponentName securitySettingsComponent = new ComponentName(
            "com.android.settings", "com.android.settings.SecuritySettings");

    /**
     * AppPrefs keys for the boolean rows. gpsAgreeKey is package-visible because
     * GeotagAgreeCancelListener writes it.
     */
    private static String gpsEnableKey = "gps_enable";
    private static String guideEnableKey = "guide_enable";
    private static String reverseEnableKey = "reverse_enable";
    private static String useTimerKey = "use_timer";
    static String gpsAgreeKey = "gps_agree";

    /**
     * All row setup runs inside one try block. Any exception, such as a row missing from the
     * layout, is logged and the screen finishes instead of being left half built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_setting);

        connectSnsView = findViewById(R.id.connectsns);
        saveFileSizeView = findViewById(R.id.savefilesize);

        enableGpsView = findViewById(R.id.enablegps);
        enableGuidelineView = findViewById(R.id.enableguideline);
        enableReverseView = findViewById(R.id.enablereverse);
        useTimerView = findViewById(R.id.usetimer);

        helpView = findViewById(R.id.help);
        appVersionView = findViewById(R.id.app_version);
        newAppVersionView = findViewById(R.id.new_app_version);

        morePuddingView = findViewById(R.id.more_pudding_to);
        moreFaceMatchView = findViewById(R.id.more_face_match);
        aboutTwitterView = findViewById(R.id.about_twitter);
        aboutBlogView = findViewById(R.id.about_blog);

        try {
            // set listener
            connectSnsView.setOnClickListener(this);

            saveFileSizeView.setOnClickListener(this);
            enableGpsView.setOnClickListener(this);
            enableGuidelineView.setOnClickListener(this);
            useTimerView.setOnClickListener(this);
            if (enableReverseView != null) {
                enableReverseView.setOnClickListener(this);
            }

            helpView.setOnClickListener(this);

            morePuddingView.setOnClickListener(this);
            moreFaceMatchView.setOnClickListener(this);
            aboutTwitterView.setOnClickListener(this);
            aboutBlogView.setOnClickListener(this);

            newAppVersionView.setOnClickListener(this);

            // set title
            SettingViewHelper.setTitleAndSummary(connectSnsView, getString(R.string.pref_set_sns), false);

            SettingViewHelper.setTitleAndSummary(saveFileSizeView, getString(R.string.pref_photo_size), true);
            SettingViewHelper.setTitleAndSummary(enableGpsView, getString(R.string.pref_gettag), true);
            SettingViewHelper.setTitleAndSummary(enableGuidelineView, getString(R.string.pref_grid), false);
            SettingViewHelper.setTitleAndSummary(useTimerView, getString(R.string.pref_timer), true);

            // The reverse row only applies with more than one camera. With one camera it is
            // hidden, and the summary and checkbox setup below use the same test so they skip it.
            if (AppConfig.cameraCount > 1) {
                SettingViewHelper.setTitleAndSummary(enableReverseView, getString(R.string.pref_reverse), true);
            } else {
                enableReverseView.setVisibility(View.GONE);
            }

            SettingViewHelper.setTitleAndSummary(helpView, getString(R.string.pref_help), false);
            SettingViewHelper.setTitleAndSummary(appVersionView, getString(R.string.pref_app_ver), true);

            // Lets the size row open the menu built in onCreateContextMenu, which onClick triggers
            // through showContextMenu.
            registerForContextMenu(saveFileSizeView);

            String fileSize = AppPrefs.getSaveFileSize(this);
            Logger.logDebug("onCreate-FileSize:" + fileSize);
            // No sizeValues entry is "1024", so a stored 1024 is shown as the 1280 option. For
            // example, "1024" becomes "1280", matches index 1, and the summary shows
            // sizeLabels[1].
            if (fileSize.equals("1024")) fileSize = "1280";

            int length = sizeValues.length;
            buildSizeLabels();
            // Size labels are shown only for camera id 0. Camera id 1 gets a fixed front camera
            // message plus applyTextColors, and other ids leave the summary unset; a stored value
            // matching no entry also sets nothing.
            if (AppConfig.cameraId == 0) {
                for (int i=0; i < length; i++) {
                    if (fileSize.equals(sizeValues[i])) {
                        SettingViewHelper.setSummary(saveFileSizeView, sizeLabels[i]);
                        break;
                    }
                }
            } else if (AppConfig.cameraId == 1) {  //전면 카메라로 접근시
                SettingViewHelper.setSummary(saveFileSizeView, getString(R.string.pref_msg_filesize_front));
                SettingViewHelper.applyTextColors(saveFileSizeView);
            }

            // set summary
            SettingViewHelper.setSummary(appVersionView, AppPrefs.getAppVersionName(this));
            SettingViewHelper.setSummary(enableGpsView, getString(R.string.pref_msg_photo_save_02));
            SettingViewHelper.setSummary(useTimerView, getString(R.string.pref_msg_timer));

            if (AppConfig.cameraCount > 1) {
                SettingViewHelper.setSummary(enableReverseView, getString(R.string.pref_msg_set_reverse));
            }

            // init checkbox
            toggleSetting(enableGuidelineView, guideEnableKey, false);
            // The GPS row also tests the GPS provider in toggleSetting, so geotag can be forced
            // off here when the provider is disabled.
            toggleSetting(enableGpsView, gpsEnableKey, false);
            toggleSetting(useTimerView, useTimerKey, false);

            if (AppConfig.cameraCount > 1) {
                toggleSetting(enableReverseView, reverseEnableKey, false);
            }

            TextView titleTextView = (TextView) findViewById(R.id.titleTxt);
            titleTextView.setText(getString(R.string.scr_setting_titlebar));

            SettingViewHelper.setTitleAndSummary(morePuddingView, getString(R.string.setting_more_pudding_to), false);
            SettingViewHelper.setTitleAndSummary(moreFaceMatchView, getString(R.string.setting_more_face_match), false);
            SettingViewHelper.setTitleAndSummary(aboutTwitterView, getString(R.string.setting_about_twitter), false);
            // The blog row shows a badge while the stored notice date is later than now. Tapping
            // that row stores the current time, so afterwards curTime.before(lastTime) is false
            // and the badge stays off.
            long lastReadTime = AppPrefs.getNoticeDoDate(this);

            Date curTime = new Date();
            Date lastTime = new Date(lastReadTime);
            SettingViewHelper.setTitleSummaryBadge(aboutBlogView, getString(R.string.setting_about_blog), false, curTime.before(lastTime));

            // The new version badge is always requested here. onResume hides the whole row once
            // the installed version name equals the stored update version string.
            SettingViewHelper.setTitleSummaryBadge(newAppVersionView, getString(R.string.pref_new_app_ver), true, true);
            SettingViewHelper.setSummary(newAppVersionView, AppPrefs.getNewUpdateVersion(this));
        } catch (Exception e) {
            Logger.logTaggedException("SettingActivity", "setting rows failed", e);
            finish();
        }
    }

    /**
     * Labels come from string resources in the same order as sizeValues, so index i names the same
     * size in both arrays, and rebuilding them picks up the current locale's strings.
     */
    private void buildSizeLabels() {
        sizeLabels = new String[] {
                getString(R.string.msg_photo_original),
                getString(R.string.msg_photo_large),
                getString(R.string.msg_photo_medium),
                getString(R.string.ms_photo_small)
        };
    }

    /**
     * Runs on every return to the screen. The blog badge is recomputed because a blog tap stores a
     * new date, and AppConfig.language is refreshed because the help link and the context menu
     * choose by it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        long lastReadTime = AppPrefs.getNoticeDoDate(this);
        Date curTime = new Date();
        Date lastTime = new Date(lastReadTime);

        SettingViewHelper.setTitleSummaryBadge(aboutBlogView, getString(R.string.setting_about_blog), false, curTime.before(lastTime));
        AppConfig.language = this.getResources().getConfiguration().locale.getLanguage();
        buildSizeLabels();

        if (AppPrefs.getAppVersionName(this).equals(AppPrefs.getNewUpdateVersion(this))){
            newAppVersionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == connectSnsView) {
            startActivityForResult(new Intent(this, SNSSettingActivity.class), 0);
        } else if (v == saveFileSizeView) {
            // The size menu opens only for camera id 0, the same test onCreateContextMenu applies.
            if (AppConfig.cameraId == 0) saveFileSizeView.showContextMenu();
        } else if (v == enableGpsView) {
            // Geotag is not flipped directly, because turning it on needs consent and an enabled
            // GPS provider.
            onGeotagToggle();

        } else if (v == enableGuidelineView) {
            toggleSetting(enableGuidelineView, guideEnableKey, true);

        } else if (v == enableReverseView) {
            toggleSetting(enableReverseView, reverseEnableKey, true);

        } else if (v == useTimerView) {
            toggleSetting(useTimerView, useTimerKey, true);

        } else if (v == helpView) {
            // A Korean locale gets one FAQ address and every other language gets the other, based
            // on AppConfig.language as refreshed in onResume.
            if (AppConfig.language.equals("ko")) {
                AppConfig.faqUrl = "http://help.example/faq/mobile/wk/mIndex.jsp?nodeId=NODE0000000989&TBID=TBOX20100628000007";
            } else {
                AppConfig.faqUrl = "http://help.example/faq/global/english/mIndex.jsp?nodeId=NODE0000001078&TBID=TBOX20120126000000";
            }
            openWebPage(getString(R.string.pref_help), AppConfig.faqUrl);

        } else if (v == morePuddingView) {
            openWebPage(getString(R.string.setting_more_pudding_to), AppConfig.homeUrl);

        } else if (v == moreFaceMatchView) {
            openWebPage(getString(R.string.setting_more_face_match), AppConfig.faceUrl);

        } else if (v == aboutTwitterView) {
            // The Twitter and blog links open through ACTION_VIEW, whereas the help and more rows
            // use the in-app WebAcitivity through openWebPage.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.setting_about_twitter_url)));
            startActivity(intent);

        } else if (v == aboutBlogView) {
            // The date is stored before leaving so the badge test in onResume is false when the
            // user comes back.
            AppPrefs.setNoticeDoDate(this, new Date());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getString(R.string.setting_about_blog_url)));
            startActivity(intent);

        } else if (v == newAppVersionView) {
            Intent storeIntent = StoreIntents.getStoreIntent(this);
            // When getStoreIntent gives null, the tap does nothing.
            if (storeIntent != null) {
                startActivity(storeIntent);
            }
        }
    }

    /**
     * With isOnClick true, the stored flag is inverted, the icon swapped, the new value copied
     * into the row's AppConfig field and an analytics event sent. With false, only the current
     * state is shown, reading defaults for the guideline and timer rows and testing the GPS
     * provider for geotag. For example, tapping the guideline row while its flag is true sets
     * check_nor, stores false, sets AppConfig.guidelineEnabled to false and sends event 2006.
     */
    private void toggleSetting(View initView, String key, boolean isOnClick) {
        ImageView checkboxView;
        boolean isEnabled = AppPrefs.getFlag(this, key);
        checkboxView = (ImageView)initView.findViewById(R.id.checkbox);

        if (isOnClick) {//눌렀을때
            if (isEnabled) {//눌렀는데 현재 enable상태
                checkboxView.setImageResource(R.drawable.check_nor);
                AppPrefs.setFlag(this, key, false);
            } else {//눌렀는데 현재 disable상태
                checkboxView.setImageResource(R.drawable.check_sel);
                AppPrefs.setFlag(this, key, true);
            }

            // Each AppConfig field is re-read from the pref just written, so it follows the stored
            // flag.
            if (initView == cameraReadyView){
                AppConfig.cameraReady = AppPrefs.getFlag(this, key);
            } else if (initView == enableGpsView) {
                AppConfig.gpsEnabled = AppPrefs.getFlag(this, key);
                // isEnabled holds the value before the flip, so the first event code of each pair
                // is sent when a row turns off and the second when it turns on.
                if (isEnabled)
                    AnalyticsTracker.getInstance().trackEvent(2004);
                else
                    AnalyticsTracker.getInstance().trackEvent(2005);
            } else if (initView == enableGuidelineView) {
                AppConfig.guidelineEnabled = AppPrefs.getFlag(this, key);
                if (isEnabled)
                    AnalyticsTracker.getInstance().trackEvent(2006);
                else
                    AnalyticsTracker.getInstance().trackEvent(2007);
            } else if (initView == enableReverseView) {
                AppConfig.reverseEnabled = AppPrefs.getFlag(this, key);
                if (isEnabled)
                    AnalyticsTracker.getInstance().trackEvent(2008);
                else
                    AnalyticsTracker.getInstance().trackEvent(2009);
            } else if (initView == useTimerView) {
                AppConfig.timerEnabled = AppPrefs.getFlag(this, key);
                if (isEnabled)
                    AnalyticsTracker.getInstance().trackEvent(2010);
                else
                    AnalyticsTracker.getInstance().trackEvent(2011);
            }

        } else {//초기화 할때
            // Guideline and timer take their value from AppPrefs.isGuideEnabled and isUseTimer,
            // then write it back under the flag key and into AppConfig, so later clicks start from
            // that value.
            if (initView == enableGuidelineView) {
                isEnabled = AppPrefs.isGuideEnabled(this);
                AppConfig.guidelineEnabled = isEnabled;
                AppPrefs.setFlag(this, guideEnableKey, isEnabled);
            }
            if (initView == useTimerView) {
                isEnabled = AppPrefs.isUseTimer(this);
                AppConfig.timerEnabled = isEnabled;
                AppPrefs.setFlag(this, useTimerKey, isEnabled);
            }
            // GPS
            if (initView == enableGpsView){
                // With the GPS provider on, AppConfig.gpsEnabled follows the stored flag. With it
                // off, geotag is forced off in AppConfig, the pref and the icon whatever was
                // stored, so after setup the row is unchecked while the provider is disabled.
                Logger.logDebug("checkEnableLocation():"+checkEnableLocation());
                if (checkEnableLocation()){
                    Logger.logDebug("check_image:true");
                    AppConfig.gpsEnabled = AppPrefs.getFlag(this, key);

                    if (isEnabled && checkboxView != null)
                    {
                        checkboxView.setImageResource(R.drawable.check_sel);
                    } else {
                        checkboxView.setImageResource(R.drawable.check_nor);
                    }
                }
                else {
                    Logger.logDebug("check_image:false");
                    AppConfig.gpsEnabled = false;
                    checkboxView.setImageResource(R.drawable.check_nor);
                    AppPrefs.setFlag(this, key, false);
                }
            }
            else {
                // The remaining rows, such as reverse, get only their icon from the flag read at
                // the top.
                if (isEnabled && checkboxView != null)
                {
                    checkboxView.setImageResource(R.drawable.check_sel);
                } else {
                    checkboxView.setImageResource(R.drawable.check_nor);
                }
            }

        }

    }

    /**
     * Picks the menu resource for "ko", for "ja" or the default, then checks the item for the
     * stored size. The loop unchecks each item before the match and stops there, relying on menu
     * item order matching sizeValues. For example, a stored "700" unchecks items 0 and 1 and
     * checks item 2.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // the file size menu is only offered for camera 0
        if (AppConfig.cameraId != 0) return;

        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        if (v == saveFileSizeView) {
            if (AppConfig.language.equals("ko")) {
                inflater.inflate(R.menu.contextmenu_setting_ko, menu);
            } else if (AppConfig.language.equals("ja")) {
                inflater.inflate(R.menu.contextmenu_setting_ja, menu);
            } else {
                inflater.inflate(R.menu.contextmenu_setting, menu);
            }
            menu.setHeaderTitle(getString(R.string.pref_photo_size));

            int menuCount = menu.size();
            String fileSize = AppPrefs.getSaveFileSize(this);
            // Uses the same 1024-to-1280 mapping as onCreate, so both places pick the same entry.
            if (fileSize.equals("1024")) fileSize = "1280";
            Logger.logDebug("onCreateContextMenu-setFileSize:"+fileSize);
            for (int i=0; i < menuCount; i++) {
                if (fileSize.equals(sizeValues[i])) {
                    MenuItem item = menu.getItem(i);
                    item.setChecked(true);
                    break;
                }
                menu.getItem(i).setChecked(false);
            }
        }
    }

    /**
     * Each of the four item ids maps to a fixed index into sizeValues and sizeLabels: the value is
     * stored, the row summary updated and an event sent. applyFileSizeSetting then runs after
     * every item, including ids outside the four.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Logger.logDebug("Selected item :" + item.getItemId());
        if (item.getItemId() == R.id.contextmenu_original) {
            AppPrefs.setSaveFileSize(this, sizeValues[0]);
            SettingViewHelper.setSummary(saveFileSizeView, sizeLabels[0]);
            AnalyticsTracker.getInstance().trackEvent(2003);
        } else if (item.getItemId() == R.id.contextmenu_large) {
            AppPrefs.setSaveFileSize(this, sizeValues[1]);
            SettingViewHelper.setSummary(saveFileSizeView, sizeLabels[1]);
            AnalyticsTracker.getInstance().trackEvent(2002);
        } else if (item.getItemId() == R.id.contextmenu_medium) {
            AppPrefs.setSaveFileSize(this, sizeValues[2]);
            SettingViewHelper.setSummary(saveFileSizeView, sizeLabels[2]);
            AnalyticsTracker.getInstance().trackEvent(2001);
        } else if (item.getItemId() == R.id.contextmenu_small) {
            AppPrefs.setSaveFileSize(this, sizeValues[3]);
            SettingViewHelper.setSummary(saveFileSizeView, sizeLabels[3]);
            AnalyticsTracker.getInstance().trackEvent(2000);
        }

        AppConfig.applyFileSizeSetting(this);
        return super.onContextItemSelected(item);
    }

    /**
     * Opens WebAcitivity with the page title and address passed in the "title" and "url" extras.
     */
    public void openWebPage(String headerTitle, String url) {
        Intent intent = new Intent(this, WebAcitivity.class);
        intent.putExtra("title", headerTitle);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Turning geotag on first needs stored consent, then an enabled GPS provider. Turning it off
     * always toggles at once, and AppConfig.gpsEnabled holds the current geotag state.
     */
    private void onGeotagToggle() {
        if (!AppConfig.gpsEnabled) {
            // Without stored consent, the consent dialog is shown and the method returns. On
            // agreement, onGeotagAgreed stores consent and calls this method again, which then
            // reaches the GPS check.
            if (!AppPrefs.getFlag(this, gpsAgreeKey)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(-2);
                builder.setTitle(getString(R.string.pref_msg_set_geotag_agree_title));
                builder.setMessage(getString(R.string.pref_msg_set_geotag_agree))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.msg_yes), new GeotagAgreeOkListener(this))
                        .setNegativeButton(getString(R.string.msg_no), new GeotagAgreeCancelListener(this));
                AlertDialog alert = builder.create();
                alert.show();
                return;
            } else {
                // With consent given but the GPS provider off, the dialog offers system location
                // settings. Geotag stays off with either answer until a later tap finds the
                // provider on.
                if (!checkEnableLocation()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.pref_msg_set_geotag))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.msg_yes), new GeotagSettingsListener(this))
                            .setNegativeButton(getString(R.string.msg_no), new GeotagCancelListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // Both flipping paths go through toggleSetting, which updates
                    // AppConfig.gpsEnabled, the value tested at the top of this method.
                    toggleSetting(enableGpsView, gpsEnableKey, true);
                }
            }
        } else {
            toggleSetting(enableGpsView, gpsEnableKey, true);
        }
        Logger.logDebug("values.UseLocation:" + AppConfig.gpsEnabled);
    }

    /**
     * Only the GPS provider counts, so network location being on does not make this true.
     */
    private boolean checkEnableLocation() {
        LocationManager mlocManager = (LocationManager) this.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Consent is stored before re-entering onGeotagToggle. Otherwise the consent check there would
     * fail again and show the same dialog.
     */
    public void onGeotagAgreed() {
        AppPrefs.setFlag(this, gpsAgreeKey, true);
        onGeotagToggle();
    }

}
