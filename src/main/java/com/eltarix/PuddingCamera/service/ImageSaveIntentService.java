/*
 * Saves one captured image on the IntentService worker thread and broadcasts the result. Each
 * intent first runs the app setup: device detection, settings, directories, the gallery database
 * and CaptureManager. It then applies optional blur parameters and hands the ProcessData to
 * CaptureManager.saveImage. The broadcast carries the request key and the returned SaveData.
 */
package com.eltarix.PuddingCamera.service;

import android.app.IntentService;
import android.content.Intent;

import com.eltarix.PuddingCamera.Data.ProcessData;
import com.eltarix.PuddingCamera.Data.SaveData;
import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.CaptureManager;
import com.eltarix.PuddingCamera.GalleryDatabase;
import com.eltarix.PuddingCamera.LinkJNI;

public class ImageSaveIntentService extends IntentService {
	public ImageSaveIntentService() {
		super("ImageSaveIntentService");
	}
	
    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
	protected void onHandleIntent(Intent intent) {

		AppConfig.detectDevice();
		AppConfig.initSettings(getApplicationContext());
		AppConfig.createAppDirs();
		if(!GalleryDatabase.isOpen()) {
			GalleryDatabase.ensureOpen(getApplicationContext());
		}
		CaptureManager.init(getApplicationContext());
		// When the "BlurParameters" extra is absent, the blur step is skipped. When it is present,
		// its first three values are used.
		float[] vals = intent.getExtras().getFloatArray("BlurParameters");
		if(vals != null) {
			LinkJNI.setBlurParameters(vals[0], vals[1], vals[2]);
		}
		ProcessData data = (ProcessData)intent.getExtras().getSerializable("ProcessData");
		// The key is read before saving so that the broadcast can name the request it answers.
		long key = data.getKey();
		SaveData saved = CaptureManager.getInstance().saveImage(data, this);

		// Receivers match on this action and read the "keyName" and "SAVE_EXTRA" extras.
		Intent broadCastIntent = new Intent("com.eltarix.PuddingCamera.service.save_complete_action");
		broadCastIntent.putExtra("keyName", key);
		broadCastIntent.putExtra("SAVE_EXTRA", saved);

		sendBroadcast(broadCastIntent);
	}
}
