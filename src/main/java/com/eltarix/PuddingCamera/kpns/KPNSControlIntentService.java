/*
 * Runs push-service operations in the background, one intent at a time. A caller packs an
 * operation code and an optional group name into a bundle under KPNS_MESSAGE_INTENT.
 * onHandleIntent performs the matching KPNSSystemController call and records device-registration
 * success or failure in AppPrefs from the JSON reply. It then broadcasts the outcome under an
 * action built from the package name plus KPNS_API_RESULT_INTENT_ACTION_NAME_SUFFIX, so receivers
 * must register for that derived action.
 */
package com.eltarix.PuddingCamera.kpns;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.kpns.manager.KPNSSystemController;
import com.eltarix.kpns.manager.util.KPNSLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class KPNSControlIntentService extends IntentService
{
	private static final String									LOGTAG														= KPNSControlIntentService.class.getSimpleName();
	/**
	 * Extra key for the operation bundle; MessageReceiver and KPNSRegister send only
	 * MESSAGE_WHAT_DEVICE_REGISTRY through it.
	 */
	public static final String									KPNS_MESSAGE_INTENT											= "kpns_operation";
	public static final String									KPNS_API_RESULT_EXTRA										= "api_result";
	public static final String									KPNS_API_OPERATION_WHAT_EXTRA								= "what";
	public static final String									KPNS_API_GROUP_NAME_EXTRA									= "group_name";
	public static final String									KPNS_API_RESULT_INTENT_ACTION_NAME_SUFFIX					= ".API_RESULT_INTENT";
	public static final int										MESSAGE_WHAT_DEVICE_REGISTRY								= 1;
	public static final int										MESSAGE_WHAT_DEVICE_UNREGISTRY								= 2;
	public static final int										MESSAGE_WHAT_GROUP_REGISTRY									= 3;
	public static final int										MESSAGE_WHAT_GROUP_UNREGISTRY								= 4;

	public KPNSControlIntentService()
	{
		this("KpnsControllIntentService");
	}

	public KPNSControlIntentService(String name)
	{
		super(name);
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId)
	{
		return super.onStartCommand(intent, flag, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{
			Bundle opBundle = intent.getBundleExtra(KPNS_MESSAGE_INTENT);
			if (opBundle != null)
			{
				// A missing what entry reads as 0, which matches no case and leaves the result
				// null.
				int what = opBundle.getInt(KPNS_API_OPERATION_WHAT_EXTRA);
				String groupName = opBundle.getString(KPNS_API_GROUP_NAME_EXTRA);
				String result = null;
				KPNSLog.debug('e', "message = " + what);

				// Any exception from the controller call is only logged, so the result stays null
				// and the fixed fallback text below is broadcast instead.
				try
				{
					switch (what)
					{
					case MESSAGE_WHAT_DEVICE_REGISTRY:
						result = KPNSSystemController.getInstance(getApplicationContext()).kpnsDeviceRegister(false);
						break;
					case MESSAGE_WHAT_DEVICE_UNREGISTRY:
						result = KPNSSystemController.getInstance(getApplicationContext()).kpnsDeviceUnRegister(false);
						break;
					// Group operations need a group name; without one nothing is called and the
					// result stays null.
					case MESSAGE_WHAT_GROUP_REGISTRY:
						if (groupName != null)
						{
							result = KPNSSystemController.getInstance(getApplicationContext()).kpnsGroupRegister(groupName);
						}
						break;
					case MESSAGE_WHAT_GROUP_UNREGISTRY:
						if (groupName != null)
						{
							result = KPNSSystemController.getInstance(getApplicationContext()).kpnsGroupUnRegister(groupName);
						}
						break;
					}
				}
				catch (Exception e)
				{
					Log.e(LOGTAG, e.toString());
				}

				if (result != null)
				{
					// An empty reply ends handling with no broadcast and no state change.
					if ("".equals(result))
					{
						KPNSLog.debug('e', "return");
						return;
					}
					else if ("j".equals("x"))
					{
						XmlPullParser xpp;
						InputStream is = null;
						try
						{
							xpp = XmlPullParserFactory.newInstance().newPullParser();
							is = new ByteArrayInputStream(result.getBytes("UTF-8"));
							xpp.setInput(is, null);

							int eventType = xpp.getEventType();
							while (eventType != XmlPullParser.END_DOCUMENT)
							{
								if ("msg".equals(xpp.getName()) && XmlPullParser.START_TAG == eventType)
								{
									String value = xpp.nextText();
									if (value != null)
									{
									}
								}
								else if ("E".equals(xpp.getName()) && XmlPullParser.START_TAG == eventType)
								{
									String value = xpp.nextText();
									if (value != null)
									{
									}
								}

								eventType = xpp.next();
							}

						}
						catch (Exception e)
						{
							KPNSLog.debug('e', e.getMessage());
						}
						finally
						{
							if (is != null)
							{
								try
								{
									is.close();
								}
								catch (IOException e)
								{
									KPNSLog.debug('e', e.getMessage());
								}
							}
						}
					}
					else
					{
						try
						{
							// Only a reply whose msg is "fail" marks registration as failed (state
							// 2), and any other msg value counts as success (state 1). Replies to
							// the other operations are parsed but change no state. A reply that
							// isn't JSON or lacks msg is logged, and the service still broadcasts
							// it below.
							JSONObject jsonObject = new JSONObject(result);
							String msg = jsonObject.getString("msg");
							if (msg != null)
							{
								String Edesc = null;
								if (msg.equals("fail"))
								{
									Edesc = jsonObject.optString("E", null);
									if (Edesc != null)
									{
									}
									if (what == MESSAGE_WHAT_DEVICE_REGISTRY)
									{
										// registration failed
										AppPrefs.setPushRegistState(getApplicationContext(), 2);
									}
								}
								else
								{
									if (what == MESSAGE_WHAT_DEVICE_REGISTRY)
									{
										// registration succeeded
										AppPrefs.setPushRegistState(getApplicationContext(), 1);
									}
								}
							}
						}
						catch (JSONException e)
						{
							KPNSLog.debug('e', e.getMessage());
						}
					}
				}
				else
				{
					// A null result is replaced by a fixed user-facing message, so every broadcast
					// that is sent carries text.
					result = "Device id 값 또는 Network 망 상태를 확인 해주세요.";
				}

				// The payload is the operation code joined directly to the result with no
				// separator: code 1 with reply {"msg":"ok"} becomes 1{"msg":"ok"}.
				String message = String.valueOf(what);

				Intent apiResult = new Intent(getPackageName() + KPNS_API_RESULT_INTENT_ACTION_NAME_SUFFIX);
				apiResult.putExtra(KPNS_API_RESULT_EXTRA, message + result);
				sendBroadcast(apiResult);
			}
		}
	}
}
