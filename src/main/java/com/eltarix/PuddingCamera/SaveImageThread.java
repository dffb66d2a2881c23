/*
 * Runs the final processing and save for a capture on a background thread. It reads
 * CaptureManager's static state and reports the result to the camera screen with a what-1 message.
 */
package com.eltarix.PuddingCamera;

import android.os.Bundle;
import android.os.Message;

import com.eltarix.util.Logger;
import com.eltarix.util.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class SaveImageThread extends Thread {
    public SaveImageThread()
    {
        // This runs on the thread that creates the object, before start().
        StorageUtils.collectGarbage(CaptureManager.appContext);
    }

    @Override
    public final void run()
    {
        long lRowId;
        Logger.logDebugTagged("IMAGE", "SaveImageThread-start");

        Logger.logDebugTagged("IMAGE", "SaveImageThread-2");

        // The order is makeFrame with the computed size, then processImage, then setFilter, and
        // only then the save.
        CaptureManager.openCV.makeFrame(CaptureManager.width, CaptureManager.height);

        Logger.logDebugTagged("IMAGE", "SaveImageThread-3");

        CaptureManager.openCV.processImage();

        Logger.logDebugTagged("IMAGE", "SaveImageThread-4");

        Logger.logDebugTagged("IMAGE", (new StringBuilder()).append("values.mLastOrientation:").append(
                                      AppConfig.deviceOrientation).toString());

        CaptureManager.openCV.setFilter();
        // This one timestamp names all three files and the bundle's filename.
        String fileDate = (new SimpleDateFormat("yyyyMMddHHmmss")).format(Calendar.getInstance().getTime());

        Logger.logDebugTagged("IMAGE", "SaveImageThread-10");

        lRowId = CaptureManager.saveImageToFileAndDb(fileDate);

        // No message is sent when the database insert returns -1.
        if(lRowId != -1L)
        {
            Bundle bundle = new Bundle();
            bundle.putLong("rowId", lRowId);
            // These keys are the ones CameraEventHandler reads for code 1.
            bundle.putString("path", (new StringBuilder()).append(AppConfig.rootDir).append("/").append(fileDate).append(".jpg").toString());
            bundle.putString("filedir", AppConfig.rootDir);
            bundle.putString("filename", fileDate);
            Message msg = null;
            // cameraHandler takes priority over pauseHandler. If both are null, the result is
            // dropped.
            if(CameraActivity.cameraHandler != null)
                msg = CameraActivity.cameraHandler.obtainMessage(1);
            else
            if(CameraActivity.pauseHandler != null)
                msg = CameraActivity.pauseHandler.obtainMessage(1);
            if(msg != null)
            {
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }
        Logger.logDebugTagged("IMAGE", "SaveImageThread-end");
        StorageUtils.collectGarbage(CaptureManager.appContext);
    }
}
