/*
 * Handles messages from the camera screen's handler and applies each one to CameraActivity's UI
 * according to its what code. Codes cover restoring controls, finishing a save (copying to a
 * capture intent's output, updating the thumbnail and gallery, re-enabling shooting), showing save
 * progress, and forwarding codes to shotHandler. Other codes toggle the camera switch and flash
 * views, or release the camera and show a non-cancelable dialog. Message 1 reads the Bundle keys
 * that SaveImageThread writes.
 */
package com.eltarix.PuddingCamera;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eltarix.util.DialogUtils;
import com.eltarix.util.Logger;

final class CameraEventHandler implements Handler.Callback {
    final CameraActivity activity;

    CameraEventHandler(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        Logger.logError("handleMessage -arg0.what:" + message.what);
        if(message.what == 0)
        {
            // While an animation is playing, code 0 does nothing.
            if(!activity.isAnimPlay)
            {
                activity.hideSettingView2();
                activity.showControls();
            }
        }else
        if(message.what == 1)
        {
            // For a capture intent, the saved file is copied into the caller's URI and
            // CameraIntentActivity is started with the same output extra. Any exception from the
            // copy or launch is caught and ignored, and the gallery update below still runs.
            if(activity.isCaptureIntent && activity.outputUri != null)
            {
                activity.picPath = message.getData().getString("path");
                try
                {
                    AppConfig.copyFileToUri(activity.getApplicationContext(), activity.picPath, activity.outputUri);
                    Intent intent = new Intent(activity, CameraIntentActivity.class);
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", activity.outputUri);
                    activity.startActivityForResult(intent, CameraActivity.captureRequestCode);
                }
                catch(Exception e) { }
            }
            // Keys match the Bundle built by SaveImageThread. The gallery row id is stored in
            // savedRowId.
            String fName = message.getData().getString("filename");
            String fDirPath = message.getData().getString("filedir");
            String fPath = message.getData().getString("path");
            activity.picPath = message.getData().getString("path");
            // Bundle.getLong gives 0 when the key is absent. SaveImageThread only sends this
            // message when the row id is not -1.
            activity.savedRowId = message.getData().getLong("rowId");
            Logger.logDebug((new StringBuilder()).append("rowId:").append(activity.savedRowId).toString());
            activity.loadLatestThumbnail(fName);
            activity.addImageToGallery(fName, fDirPath, fPath);
            // After the gallery update, the progress dialog is dismissed, the orientation listener
            // is turned back on, and the shutter and controls are restored.
            activity.dismissProgress();
            activity.orientationEvent.enable();
            activity.enableTakePicture();
            activity.showControls();
            // The bundle is cleared once every field has been copied into the activity.
            message.getData().clear();
        }else
        if(message.what == 2)
        {
            // Shows the saving progress first, then passes code 77 on to shotHandler.
            activity.showProgress(activity.getString(R.string.msg_saving));
            activity.shotHandler.sendEmptyMessage(77);
        }else
        if(message.what == 54)
            activity.cameraImage.reloadInBackground();
        else
        if(message.what == 3)
        {
            activity.showControls();
            activity.enableTakePicture();
        }else
        if(message.what == 4)
            activity.disableTakePicture();else
        if(message.what == 50)
            activity.cameraChange.setEnabled(true);else
        if(message.what == 51)
            activity.cameraChange.setEnabled(false);else
        if(message.what == 52)
            activity.flashMode.setVisibility(View.GONE);else
        if(message.what == 53);else
        if(message.what == 100)
        {
            // The preview is detached before release, and the field is nulled so later checks see
            // no open camera.
            if(activity.camera != null)
            {
                activity.cameraPreview.setCamera(null);
                activity.camera.release();
                activity.camera = null;
            }
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle("");
            // deviceType 0 selects message 03, and every other value selects 02.
            if(AppConfig.deviceType == 0)
                alertDialogBuilder.setMessage(activity.getString(R.string.msg_cant_use_camera_03));
            else
                alertDialogBuilder.setMessage(activity.getString(R.string.msg_cant_use_camera_02));
            // With setCancelable(false), the back key cannot close the dialog, so the positive
            // button's ExitDialogClickListener is the only way out.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(activity.getString(R.string.msg_yes), new ExitDialogClickListener(this));
            alertDialogBuilder.create();
            alertDialogBuilder.show();
        }else
        if(message.what == 101)
            DialogUtils.showMessageDialog(activity, activity.getString(R.string.msg_no_frontcamera));
        else
        if(message.what == 37)
        {
            // Code 37 shows a toast and starts progressHideTimer.
            activity.showToast(activity.getString(R.string.msg_cant_use_camera_04));
            activity.progressHideTimer.start();
        }else
        if(message.what == 99)
            activity.shotHandler.sendEmptyMessage(88);else
        if(message.what == 98)
            activity.shotHandler.sendEmptyMessage(66);
        // Returning false means the Handler's own handleMessage also runs for every message.
        return false;
    }
}
