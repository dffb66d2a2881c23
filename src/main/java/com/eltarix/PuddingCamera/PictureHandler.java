/*
 * Receives each JPEG frame of a one-frame or multi-frame capture and routes it by the preview's
 * counter. Frame 1 prepares CaptureManager and saves a temporary JPEG. Middle frames are pushed
 * and the preview is restarted for the next shot. The frame whose counter equals
 * AppConfig.gridMode is pushed last, saving starts, counter goes back to 0 and focus is unlocked.
 * counter, previewing and surfaceReady are fields shared with PuddingPreview.
 */
package com.eltarix.PuddingCamera;

import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;

import com.eltarix.util.ExifWriter;
import com.eltarix.util.Logger;

final class PictureHandler implements PictureCallback {
    final PuddingPreview preview;

    PictureHandler(PuddingPreview preview) {
        this.preview = preview;
    }

    public final void onPictureTaken(byte[] data, Camera camera) {
        if (this.preview.camera != null) {
            if (data == null) {
                // A null frame only restarts the preview and leaves counter unchanged.
                camera.startPreview();
            } else {
                Logger.logError("mCounter = " + this.preview.counter);
                if (this.preview.counter == 1) {
                    CaptureManager.getInstance().prepare();
                    // The first frame's JPEG carries the camera's EXIF, which writeExifTags copies.
                    ExifWriter.saveTempJpeg(data);
                }
                // With gridMode 1 the first frame is also the last, so it passes through both the
                // counter == 1 block and this branch.
                if (this.preview.counter == AppConfig.gridMode) {
                    if (CameraActivity.cameraHandler != null) {
                        CameraActivity.cameraHandler.sendEmptyMessage(2);
                    }
                    // Frame slots are zero-based, so counter 4 of a 4-frame grid fills slot 3.
                    CaptureManager.getInstance().pushFrame(data, this.preview.counter - 1, this.preview.pictureWidth, this.preview.pictureHeight);
                    CaptureManager.getInstance().startSaving();
                    this.preview.counter = 0;
                    if(camera !=null) camera.startPreview();
                    this.preview.previewing = true;
                    PuddingPreview.clearFocusLock();
                } else if ((AppConfig.gridMode > 1) && (this.preview.counter < AppConfig.gridMode) && (this.preview.counter > 0)) {
                    if(camera != null){
	                    CaptureManager.getInstance().pushFrame(data, this.preview.counter - 1, this.preview.pictureWidth, this.preview.pictureHeight);
	                    try {
	                        // Pauses 400 ms before restarting the preview for the next frame;
	                        // deviceType 5 waits a further 250 ms below.
	                        Thread.sleep(400L, 0);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                    if(camera !=null)camera.startPreview();
	                    Logger.logDebug("waiting end..");
	                    this.preview.previewing = true;
	                    if (AppConfig.deviceType == 5) {
	                        try {
	                            Thread.sleep(250L, 0);
	                        } catch (Exception e2) {
	                            e2.printStackTrace();
	                        }
	                    }
	                    // Message 99 is posted only when the surface is ready and a handler
	                    // exists.
	                    if ((!this.preview.surfaceReady) || (CameraActivity.cameraHandler == null)) {
	                    } else {
	                        CameraActivity.cameraHandler.sendEmptyMessage(99);
	                    }
                    }
                    else this.preview.counter = 0;

                }
				Logger.logDebug("end onPictureTaken");
            }
        }
    }
}
