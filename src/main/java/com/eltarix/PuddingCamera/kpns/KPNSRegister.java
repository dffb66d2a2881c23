/*
 * Registers this device's push token with the app's own server through a URL built from locale,
 * timezone and app version. The request runs on a RegisterRequestThread, and its response comes
 * back through registerResponseHandler. Afterwards the device registration is re-sent through
 * KPNSControlIntentService if the stored state shows the last attempt failed.
 */
package com.eltarix.PuddingCamera.kpns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.network.HttpRequester;
import com.eltarix.util.Logger;

import org.apache.http.client.ResponseHandler;

public class KPNSRegister {
	
	Context mContext;

	public void startKPNSRegist(Context context) {
				
		if (context != null) {
			mContext = context;
			if (AppPrefs.isPushMessageUsed(context)) {
				
				String timezone = AppConfig.getTimeZoneOffset();
				String country = context.getResources().getConfiguration().locale.getCountry();
				String language = context.getResources().getConfiguration().locale.getLanguage();
				// Chinese is split by script: locale zh_CN gives zh-hans, while zh_TW or zh_HK
				// gives zh-hant. Other languages are sent as the bare code.
				if(language.equals("zh")){
					if(country.equalsIgnoreCase("CN")){					
						language = language + "-hans";
					}else{
						language = language + "-hant";
					}
				}				                
				
				String did = AppPrefs.getKpnsDeviceToken(context);
				Logger.logDebug("deviceToken[PREFERENCE_KPNS_NAME]: " + did);
				// registerUrl must already hold a query string, since the parameters are appended
				// with & rather than ?. The os value is always a.
				String reqStr = String.format("%s&dt=%s&language=%s&timezone=%s&os=%s&appVersion=%s", 
						AppConfig.registerUrl,
						did,
						language,
						timezone,
						"a", 
						AppPrefs.getAppVersionName(context));


				try {					
					Logger.logDebug("Push Regist URL : " + reqStr);
					performRequest(reqStr, false);
				} catch (Exception e) {
					Logger.logDebug(e.getMessage());				
				}
			}
			// retry the device registration after a failed attempt
			if (AppPrefs.getPushRegistState(mContext) == 2) {

				// device token 값 등록
				Bundle opBundle = new Bundle();
				
				// This check sits outside the push-enabled test, so a failed state (2) re-sends
				// registration even when push messages are off.
				int kpnsMessage = KPNSControlIntentService.MESSAGE_WHAT_DEVICE_REGISTRY;
				opBundle.putInt(KPNSControlIntentService.KPNS_API_OPERATION_WHAT_EXTRA, kpnsMessage);
				
				Intent intent = new Intent(mContext, KPNSControlIntentService.class);
				intent.putExtra(KPNSControlIntentService.KPNS_MESSAGE_INTENT, opBundle);
				mContext.startService(intent);
				
			}
		}
	}

	/**
	 * Created with the object and bound to the Looper of the thread that constructs KPNSRegister,
	 * so responses are delivered on that thread. Constructing it on a thread without a Looper
	 * throws.
	 */
	final Handler registerResponseHandler = new Handler(new RegisterResponseCallback(this));

	private void performRequest(String url, boolean discardResponse) {
		if (registerResponseHandler == null) {
			return;
		}

		ResponseHandler<String> responseHandler = HttpRequester.createHandler(
				registerResponseHandler,
				1, "notice_check", discardResponse);

		// The request runs on its own thread, so network I/O stays off the caller's thread and
		// startKPNSRegist returns before the reply arrives.
		RegisterRequestThread task = new RegisterRequestThread(this, responseHandler, url);
		task.start();
	}

}
