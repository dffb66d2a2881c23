package com.eltarix.PuddingCamera;

import android.content.Context;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.network.HttpRequester;

import org.apache.http.impl.client.BasicResponseHandler;

/** Sends the GCM registration id to the app server, as KPNSRegister does with the push device id. */
final class RegistrationTask {
	void start(Context context) {
		final String url = String.format("%s&dt=%s&language=%s&timezone=%s&os=%s&appVersion=%s",
				AppConfig.registerUrl,
				GCMInfo.REG_ID,
				context.getResources().getConfiguration().locale.getLanguage(),
				AppConfig.getTimeZoneOffset(),
				"a",
				AppPrefs.getAppVersionName(context));
		new Thread("gcm-register") {
			@Override
			public void run() {
				new HttpRequester(new BasicResponseHandler()).performGetRequest("application/x-www-form-urlencoded", url);
			}
		}.start();
	}
}
