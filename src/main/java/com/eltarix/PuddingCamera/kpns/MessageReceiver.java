/*
 * Handles broadcasts from the push service. An incoming message is decrypted, parsed from JSON and
 * shown as a status-bar notification, and a device-ID update is saved and used to refresh
 * registration. A new ID becomes the stored token, and KPNSRegister re-registers it with the app
 * server. When the ID matches the stored one, only the push-service registration is repeated
 * through KPNSControlIntentService. Notifications respect the user's push setting and share one
 * ID, so each new message replaces the previous one.
 */
package com.eltarix.PuddingCamera.kpns;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.eltarix.PuddingCamera.CameraActivity;
import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.util.Logger;
import com.eltarix.kpns.manager.KPNSManager;
import com.eltarix.kpns.manager.KPNSSystemController;
import com.eltarix.kpns.manager.util.KPNSAesUtil;
import com.eltarix.kpns.manager.util.KPNSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BroadcastReceiver
{
	private String							LOG_TAG							= MessageReceiver.class.getSimpleName();
	/**
	 * Fixed ID shared by cancel and notify, so at most one notification from this receiver is
	 * visible at a time.
	 */
	private final int						KPNS_NOTIFICATION_ID			= 1;
	private final String					KPNS_MESSAGE_PROPERTY_APS		= "aps";
	private final String					KPNS_MESSAGE_PROPERTY_ALERT		= "alert";
	private final String					KPNS_MESSAGE_PROPERTY_BADGE		= "badge";
	private final String					KPNS_MESSAGE_PROPERTY_SOUND		= "sound";
	private final String                    KPNS_MESSAGE_PROPERTY_BLOG      = "blogurl";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent != null)
		{
			if (intent.getAction().equals("com.eltarix.kpns.receiver.intent.RECEIVE_MESSAGE"))
			{
				// trans_id defaults to -1 when absent; the payload arrives encrypted and is
				// decrypted with KPNSAesUtil before parsing.
				int transId = intent.getIntExtra("trans_id",-1);
				String payload = intent.getStringExtra("payload");
				//복호화 수행
		    	String decryptMessage = KPNSAesUtil.getAESDecrypt(context, payload);				
				notificationControl(context, decryptMessage , transId );
				
			}
			else if (intent.getAction().equals("com.eltarix.kpns.receiver.intent.RECEIVE_DEVICEID"))
			{
				if (KPNSSystemController.getInstance(context) != null)
				{
					String DeviceID = intent.getStringExtra("did");
					String PreDeviceID = intent.getStringExtra("pre_did");
					// A broadcast without did is ignored; pre_did is passed to storage exactly as
					// received, with no null check.
					if(DeviceID != null){
						KPNSManager.savePreferenceVaildInfo(context, DeviceID, "DeviceID");
						KPNSManager.savePreferenceVaildInfo(context, PreDeviceID, "PreDeviceID");
						
						String deviceToken = AppPrefs.getKpnsDeviceToken(context);
					
						// This comparison decides which server is told. A changed ID goes to the
						// app server via KPNSRegister, which itself retries push registration if
						// the last attempt failed. An unchanged ID only repeats the push-service
						// registration.
						if(!deviceToken.equals(DeviceID)){
							
							AppPrefs.setKpnsDeviceToken(context, DeviceID);	
						
							//푸딩 서버에 ID 등록
							new KPNSRegister().startKPNSRegist(context);
						}else{
							Bundle opBundle = new Bundle();				
							int kpnsMessage = KPNSControlIntentService.MESSAGE_WHAT_DEVICE_REGISTRY;				
							opBundle.putInt(KPNSControlIntentService.KPNS_API_OPERATION_WHAT_EXTRA, kpnsMessage);
							Intent dintent = new Intent(context, KPNSControlIntentService.class);
							dintent.putExtra(KPNSControlIntentService.KPNS_MESSAGE_INTENT, opBundle);
							context.startService(dintent);
						}
					}					
				}
			}			
			return;
		}
	}
	
	/**
	 * Returns {alert, badge, sound, blogurl}, or null when the payload isn't JSON or has no aps
	 * object. Each field is read separately, so a missing or mistyped one is logged and left null
	 * without losing the others. alert, badge and sound come from aps, but blogurl is read from
	 * the top level: {"aps":{"alert":"Hi","badge":3},"blogurl":"u"} yields {"Hi","3",null,"u"}.
	 */
	private String[] messageParsing(String payload)
	{

		JSONObject json = null;
		JSONObject apsObject = null;
		String alert = null;
		String badge = null;
		String sound = null;
		String blogurl = null;	
		try
		{
			json = new JSONObject(payload);
			apsObject = json.getJSONObject(KPNS_MESSAGE_PROPERTY_APS);
		}
		catch (JSONException e)
		{
			KPNSLog.debug('e', e.getMessage());
		}
		
		if (apsObject != null)
		{
			try
			{
				alert = apsObject.getString(KPNS_MESSAGE_PROPERTY_ALERT);
			}

			catch (JSONException e)
			{
				KPNSLog.debug('e', e.getMessage());
			}

			try
			{
				badge = String.valueOf(apsObject.getInt(KPNS_MESSAGE_PROPERTY_BADGE));
			}

			catch (JSONException e)
			{
				KPNSLog.debug('e', e.getMessage());
			}

			try
			{
				sound = apsObject.getString(KPNS_MESSAGE_PROPERTY_SOUND);
			}

			catch (JSONException e)
			{
				KPNSLog.debug('e', e.getMessage());
			}
			
			try
 			{
				blogurl = json.getString(KPNS_MESSAGE_PROPERTY_BLOG);
			}

			catch (JSONException e)
			{
				KPNSLog.debug('e', e.getMessage());
			}	

		}
		else
		{
			KPNSLog.debug('e', "kpns message invalid");
			return null;
		}

		String[] resultArray = { alert, badge, sound, blogurl };

		return resultArray;
	}

	public void notificationControl(Context context, String pay_load , int transId)
	{
		// message parsing
		String[] messageInfo = messageParsing(pay_load);

		// Nothing is shown when parsing failed or the user has turned push messages off; both
		// cases log the same error.
		if (messageInfo != null && AppPrefs.isPushMessageUsed(context)) {
		
				Logger.logDebug("payload: " + pay_load);
				// 진동 발생 동작
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);

				// 등록된 notification 을 삭제
				NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Clears the previous notification with the same ID before the new one is posted.
				notificationMgr.cancel(KPNS_NOTIFICATION_ID);		
				
				// notification 을 생성
				
				Intent notifyIntent;

				//blogurl 가 있을경우 블로그를 실행한다.

				if(messageInfo[3] != null && !messageInfo[3].equals("")){					
					// A non-empty blogurl opens that address with whatever activity handles
					// ACTION_VIEW. Otherwise the notification opens CameraActivity, and SINGLE_TOP
					// reuses it when it is already on top.
					notifyIntent = new Intent(Intent.ACTION_VIEW);
					notifyIntent.setData(Uri.parse(messageInfo[3]));
					notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					

				}else{	  //Default Activity name


					notifyIntent = new Intent(context.getApplicationContext(), CameraActivity.class);         	 

					notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				}
				// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and
				// replaces its extras rather than creating a new one.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifyIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification(R.drawable.icon, // icon
						// 작은 아이콘
						messageInfo[0], // message
						// 본문
						System.currentTimeMillis()); // when

				notification.defaults|=Notification.DEFAULT_SOUND; // 기본 사운드 설정
				// Assignment replaces any existing flags; FLAG_AUTO_CANCEL removes the
				// notification when the user taps it. The alert text serves as both ticker and
				// body, with the app name as title.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, context.getString(R.string.app_name),
						messageInfo[0], // 본문
						contentIntent);

				notificationMgr.notify(KPNS_NOTIFICATION_ID, notification); // status bar 에 창에 알림을 추가한다.

		}
		else {
			Log.e(LOG_TAG, "KPNS Message Invaild");
		}
	}
}
