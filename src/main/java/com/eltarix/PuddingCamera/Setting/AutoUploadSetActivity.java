/*
 * Shows a settings screen with an auto-save checkbox row and a public/private radio pair that is
 * visible only while auto-save is on. onCreate builds the views, registers this activity as click
 * listener on the row and on both radio buttons, and sets the checkbox image, radio selection and
 * group visibility from the stored "auto_save" and "auto_save_public" flags. onClick flips those
 * flags through AppPrefs, copies the result into AppConfig.autoSave and, when the camera handler
 * is set, posts message 60 or 61 to it. Each decision re-reads the flags from AppPrefs, so the
 * checkBoxValue field only holds the last read.
 */
package com.eltarix.PuddingCamera.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.CameraActivity;
import com.eltarix.PuddingCamera.R;
import com.eltarix.util.Logger;
import com.eltarix.view.SettingViewHelper;

public class AutoUploadSetActivity extends Activity implements View.OnClickListener
{
    /**
     * Clickable row holding the checkbox image; onClick compares clicks against it by reference.
     */
    private View autoSaveView;
    private RadioGroup publicGroup;
    private RadioButton enablePublicButton;
    private RadioButton disablePublicButton;
    private ImageView checkBox;
    /**
     * Copy of the auto_save flag from the latest read in onCreate or onClick; nothing reads it
     * back afterwards.
     */
    private boolean checkBoxValue;
    
    @Override
    public void onClick(View v)
    {
        // The three sources are told apart by identity, since onCreate registered this same
        // listener on each of them.
        if (v == autoSaveView)
        {
            // The toggle starts from the stored flag, not the image. For example, a stored true
            // takes the first branch, stores false and hides the group.
            checkBoxValue = AppPrefs.getFlag(this, "auto_save");
            if (checkBoxValue) {
                checkBox.setImageResource(R.drawable.check_nor);
                AppPrefs.setFlag(this, "auto_save", false);
                publicGroup.setVisibility(View.GONE);
                // The static handler may be null, so the message is only posted when it is set.
                if (CameraActivity.cameraHandler != null)
                    CameraActivity.cameraHandler.sendEmptyMessage(61);
            }
            else {
                checkBox.setImageResource(R.drawable.check_sel);
                AppPrefs.setFlag(this, "auto_save", true);
                // Restores the last public choice so the group reappears with the matching button
                // checked.
                if (AppPrefs.getFlag(this, "auto_save_public")) {
                    enablePublicButton.setChecked(true);
                }
                else {
                    disablePublicButton.setChecked(true);
                }
                publicGroup.setVisibility(View.VISIBLE);
                if (CameraActivity.cameraHandler != null)
                    CameraActivity.cameraHandler.sendEmptyMessage(60);
            }
            // Read back after the write so AppConfig.autoSave matches the stored value on both
            // branches.
            AppConfig.autoSave = AppPrefs.getFlag(this, "auto_save");
        }
        else if (v == enablePublicButton) {
            // The public choice is only stored while auto-save is on; otherwise the click changes
            // the radio button but leaves the flag as it was.
            if (AppPrefs.getFlag(this, "auto_save")) {
                AppPrefs.setFlag(this, "auto_save_public", true);
                Logger.logDebug("AppPrefs.getFlag(auto_save):" + AppPrefs.getFlag(this, "auto_save"));
                Logger.logDebug("AppPrefs.getFlag(auto_save_public):" + AppPrefs.getFlag(this, "auto_save_public"));
            }
        }
        else if (v == disablePublicButton) {
            if (AppPrefs.getFlag(this, "auto_save")) {
                AppPrefs.setFlag(this, "auto_save_public", false);
                Logger.logDebug("AppPrefs.getFlag(auto_save):" + AppPrefs.getFlag(this, "auto_save"));
                Logger.logDebug("AppPrefs.getFlag(auto_save_public):" + AppPrefs.getFlag(this, "auto_save_public"));
            }
        }
    }
                
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Title removal has to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_setting_autoupload);   
        autoSaveView = findViewById(R.id.autosave_set);
        autoSaveView.setOnClickListener(this);
        ((TextView)findViewById(R.id.titleTxt)).setText(getString(R.string.pref_auto_saving));
        publicGroup = (RadioGroup)findViewById(R.id.set_public);
        enablePublicButton = (RadioButton)findViewById(R.id.enable_pulic);
        enablePublicButton.setSingleLine();
        disablePublicButton = (RadioButton)findViewById(R.id.disable_public);
        disablePublicButton.setSingleLine();
        enablePublicButton.setOnClickListener(this);
        disablePublicButton.setOnClickListener(this);  
        // Looked up inside the row view rather than the whole layout.
        checkBox = (ImageView)autoSaveView.findViewById(R.id.checkbox);
        SettingViewHelper.setTitleAndSummary(autoSaveView,  getString(R.string.pref_auto_saving_set), true);
        checkBoxValue = AppPrefs.getFlag(this, "auto_save");
        if (checkBoxValue) {
            checkBox.setImageResource(R.drawable.check_sel);
            if (AppPrefs.getFlag(this, "auto_save_public")) {
                enablePublicButton.setChecked(true);
            }
            else {
                disablePublicButton.setChecked(true);
            }
        }
        else {
            // With auto-save off the group is hidden and disable is preselected; turning auto-save
            // on later re-checks the button from the stored public flag.
            checkBox.setImageResource(R.drawable.check_nor);
            publicGroup.setVisibility(View.GONE);
            disablePublicButton.setChecked(true);
        }         
    }
}
