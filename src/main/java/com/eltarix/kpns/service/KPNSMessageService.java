/*
 * Runs the push connection as a started service. Each start intent is mapped to a message code,
 * checked against a static history of pending codes, and posted to a handler on a background
 * thread created when first needed. The handler starts or restarts the connection, sends
 * keepalives, or changes the heartbeat interval. It then drops the code from the history under the
 * service's monitor, the same lock validEnqueueCheck holds. A successful start arms a repeating
 * wake-up alarm that sends the KEEPALIVE action again at each heartbeat interval. On destroy the
 * service cancels that alarm, closes the network and quits the thread, and if KPNSSystemController
 * reports messaging on, it schedules a restart five seconds later.
 */
package com.eltarix.kpns.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.eltarix.kpns.manager.KPNSConfig;
import com.eltarix.kpns.manager.KPNSManager;
import com.eltarix.kpns.manager.KPNSServerInfo;
import com.eltarix.kpns.manager.KPNSSystemController;
import com.eltarix.kpns.manager.util.KPNSAesUtil;
import com.eltarix.kpns.manager.util.KPNSLog;
import com.eltarix.kpns.manager.util.KPNSUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class KPNSMessageService extends Service
{
	/**
	 * Codes produced by convertActionToWhat and dispatched in MessageServiceHandler; the history
	 * list holds these values.
	 */
	final private int MESSAGE_WHAT_SERVICE_START_INIT = 0;
	final private int MESSAGE_WHAT_SERVICE_START_WITHOUT_INIT = 1;
	final private int MESSAGE_WHAT_KEEPALIVE = 2;
	final private int MESSAGE_WHAT_CONNECTIVITY_CHANGE_WIFI = 3;
	final private int MESSAGE_WHAT_CONNECTIVITY_CHANGE_NONWIFI = 4;

	/**
	 * HandlerThread 에 engueue되는 메시지 이력 리스트
	 */
	static ArrayList<Integer> list = new ArrayList<Integer>();
	/**
	 * With fewer than two entries, a code is accepted if it is absent or is not the head, so []
	 * accepts anything and [2] rejects 2. With two or more entries, a code is accepted if it is
	 * absent or its only copy sits at index 0: [0,2] rejects 2, accepts 0 to give [0,2,0], and
	 * accepts 3. A rejected code is never posted.
	 */
	private synchronized boolean validEnqueueCheck(Integer what)
	{
		if(list.size() < 2)
		{
			if(list.contains(what))
			{
				if(list.get(0) != what)
				{
					list.add(what);
					return true;
				}
			}
			else
			{
				list.add(what);
				return true;
			}
		}
		else	//list.size() >= 2
		{
			if(list.contains(what))
			{
				if(list.indexOf(what) == 0 && list.lastIndexOf(what) == 0)
				{
					list.add(what);
					return true;
				}
			}
			else
			{
				list.add(what);
				return true;
			}
		}

		return false;
	}

	/**
	 * hander thread 에서 비동기로 처리하기 위한 메시지 큐
	 */
	private volatile HandlerThread messageThread = null;
	/**
	 * Created on the first accepted start and then reused; destroyHandler nulls both fields, so
	 * the next start builds a fresh thread and handler.
	 */
	private volatile MessageServiceHandler messageHandler = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);

		// These static config values are refreshed on every start command, before the intent is
		// examined, so handler code that runs later sees this start's package, debug flag and app
		// id.
		KPNSConfig.packageName = this.getPackageName();

		try
		{
			// Any exception while reading or casting the value turns debug off.
			KPNSConfig.isDebug = (Boolean)KPNSUtil.getConfigurationValues(this, "isDebug");
		}catch(Exception e)
		{
			KPNSConfig.isDebug = false;
			KPNSLog.debug('e', e.getMessage());
		}

		KPNSConfig.appId = (String)KPNSUtil.getConfigurationValues(this, "appid");
		// The device id is encrypted only while dfid is not yet a valid string, and every '+' in
		// the result is percent-encoded as %2B.
		if(!KPNSUtil.isValidString(KPNSConfig.dfid))
			KPNSConfig.dfid = KPNSAesUtil.getAESEncrypt(getApplicationContext(), KPNSUtil.getDeviceId(getApplicationContext())).replace("+", "%2B");

		if(intent == null)
		{
			// A null intent has no action to map, so this start is ended at once.
			stopSelf(startId);
		}else
		{
			String notiStatusValue = KPNSManager.savePreferenceVaildInfo(getApplicationContext(), null, "switch");
			KPNSLog.debug('d', "MessageHandler notiStatusValue = "+ notiStatusValue);
			// Only "off" stops the service here; unlike in the receiver, "NotExist" lets the start
			// go on.
			if(notiStatusValue.equals("off"))
			{
				stopSelf(startId);
			}
			else
			{
				if ((flags & START_FLAG_RETRY) != 0)
					KPNSLog.debug('i', "restart Service by Android os System");

				KPNSLog.debug('i', "Action Name = "+intent.getAction() + ", startId = "+startId + ", flags = "+flags);

				int what = convertActionToWhat(intent);
				boolean checkVaild = validEnqueueCheck(what);
				KPNSLog.debug('i', "checkVaild = "+checkVaild);

				if(checkVaild)
				{
					// The thread must be started before getLooper is called, because a
					// HandlerThread has a looper only once it runs.
					if(messageThread == null)
					{
						messageThread = new HandlerThread("Message handler");
						messageThread.start();
					}

					if(messageHandler == null)
						messageHandler = new MessageServiceHandler(this, messageThread.getLooper());

					Message msg = messageHandler.obtainMessage(what);
					messageHandler.sendMessage(msg);

					KPNSLog.debug('w', "recevice intent = " + intent.toString());
				}
			}
		}

		// With START_NOT_STICKY the system does not recreate the service on its own; restarts come
		// from the alarms set here and by the receiver.
		return Service.START_NOT_STICKY;
	}

	/**
	 * START_SERVICE gives 0 when the disconnected extra is true, else 1. KEEPALIVE gives 2.
	 * CONNECTIVITY_CHANGE gives 3 for TYPE_WIFI and 4 for any other value, including the -1
	 * default when the extra is absent. Any other action gives 1. Every branch assigns a code, so
	 * -1 is never returned.
	 */
	private int convertActionToWhat(Intent intent)
	{
		int what = -1;
		String action = intent.getAction();
		if(action.equals(this.getPackageName()+".kpns.START_SERVICE"))
		{
			boolean isDisconnected = intent.getBooleanExtra("disconnceted_pps_server", false);
			if(isDisconnected)
				what = MESSAGE_WHAT_SERVICE_START_INIT;
			else
				what = MESSAGE_WHAT_SERVICE_START_WITHOUT_INIT;

			// The toast appears only when the configured server type is the test server, with a
			// debug prefix while debug mode is on.
			int serverType = (Integer)KPNSUtil.getConfigurationValues(this, "kpnsServerType");
			String debugMode = null;
			if(KPNSConfig.isDebug)
				debugMode = "DEBUG MODE";

			// Tell the user that notifications have been set up
			if(serverType == KPNSServerInfo.URL_INFO_TEST_SERVER)
				Toast.makeText(this,
						debugMode != null
						? debugMode + ", \uc54c\ub9bc\uc774 \uc124\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4."
						: "\uc54c\ub9bc\uc774 \uc124\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
		}else if(action.equals(this.getPackageName() + ".kpns.KEEPALIVE"))
		{
			what = MESSAGE_WHAT_KEEPALIVE;
		}else if(action.equals(this.getPackageName() + ".kpns.CONNECTIVITY_CHANGE"))
		{
			int networkType = intent.getIntExtra("network_type", -1);
			KPNSLog.debug('i', "networkType = "+networkType);

			if(networkType == ConnectivityManager.TYPE_WIFI)
				what = MESSAGE_WHAT_CONNECTIVITY_CHANGE_WIFI;
			else
				what = MESSAGE_WHAT_CONNECTIVITY_CHANGE_NONWIFI;
		}else
		{
			what = MESSAGE_WHAT_SERVICE_START_WITHOUT_INIT;
		}

		return what;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Any open connection is closed before reconnecting. The network is opened only when
	 * setDRSInfo returns 0; any other result is logged and no keepalive alarm is armed.
	 */
	final void realStart(boolean isDisconncted)
	{
		try
		{
			if (KPNSManager.isConnected())
				KPNSManager.closeNetwork();

			//Service Run Flag On.
			KPNSConfig.isServiceAlive = true;

			KPNSLog.debug('e', "HEART_BEAT_TIME -> "+ KPNSConfig.heartBeatTime + "minute");
			int result = KPNSManager.setDRSInfo(getApplicationContext(), isDisconncted);
			if(result == 0)
			{
				try
				{
					KPNSManager.openNetwork(getApplicationContext());
				}catch(OutOfMemoryError e)
				{
					KPNSLog.debug('e', e.getMessage());
					// After an OutOfMemoryError it requests a collection and tries once more. A
					// second error is not caught by the outer catch, which takes only Exception.
					System.gc();
					KPNSManager.openNetwork(getApplicationContext());
				}

				if (KPNSManager.isConnected())
					KPNSLog.debug('i', "pps Connected success");

				// The alarm is armed whether or not isConnected is true afterwards; a keepalive
				// that later finds no connection runs startService again.
				startKeepAlives();
			}else
				KPNSLog.debug('w', "result = "+ result + ", getDrsInfo is null or Information error!");
		}catch (Exception e)
		{
			e.printStackTrace();
			KPNSLog.debug('e', e.getMessage());
		}
	}

	/**
	 * Sets the heartbeat in minutes: 15 on Wi-Fi; otherwise 58 when the locale's country matches
	 * Korea's and 28 elsewhere. The new value takes effect at the next startKeepAlives, and an
	 * alarm that is already armed keeps its old interval.
	 */
	final void keepAliveTimeSetting(boolean isWifiConnected)
	{
		if(isWifiConnected)
		{
			KPNSConfig.heartBeatTime = 15;
		}
		else
		{
			Locale currentLocale = getResources().getConfiguration().locale;
			KPNSLog.debug('i', "country = "+ currentLocale.getCountry()+", Locale.KOREA.getCountry() = "+Locale.KOREA.getCountry());


			if(Locale.KOREA.getCountry().equals(currentLocale.getCountry()))
				KPNSConfig.heartBeatTime = 58;
			else
				KPNSConfig.heartBeatTime = 28;
		}
	}

	@Override
	public void onDestroy()
	{
		// The static history must be emptied here, because destroyHandler discards pending
		// messages, which would then never remove their entries.
		if(list != null)
			list.clear();

		KPNSLog.debug('d', "onDestroy()");
		super.onDestroy();
		stop();
		destroyHandler();

		// The restart goes through an alarm 5 seconds later that equals the receiver's register
		// alarm (same START_SERVICE intent and request code), so each of the two replaces the
		// other.
		if(KPNSSystemController.getInstance(this).isKpnsMessageOn())
			restartMessageService();
	}

	/**
	 * Synchronized on the service instance, the same monitor that validEnqueueCheck and the
	 * handler's history update use.
	 */
	final synchronized void stop()
	{
		KPNSLog.debug('e', "stop()");
		stopKeepAlives();
		KPNSManager.closeNetwork();
	}


	private void startKeepAlives()
	{
		Intent i = new Intent(getApplicationContext(), KPNSMessageService.class);
		i.setAction(getPackageName()+".kpns.KEEPALIVE");
		PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, KPNSConfig.heartBeatTime);
		// The first alarm fires at now plus heartBeatTime minutes, then every heartBeatTime * 60 *
		// 1000 ms; for example, 15 gives 900000 ms. With request code 0 and FLAG_CANCEL_CURRENT, a
		// new call replaces the previous keepalive alarm.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), KPNSConfig.heartBeatTime * 60 * 1000, pi);
	}

	private void stopKeepAlives()
	{
		Intent i = new Intent(getApplicationContext(), KPNSMessageService.class);
		i.setAction(getPackageName()+".kpns.KEEPALIVE");
		PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
		// An equal intent (same component and action) lets cancel remove the repeating alarm that
		// startKeepAlives set.
		alarmMgr.cancel(pi);
	}

	private void restartMessageService()
	{
		Intent alramIntent = new Intent(getApplicationContext(), KPNSMessageService.class);
		alramIntent.setAction(getPackageName()+".kpns.START_SERVICE");
		alramIntent.putExtra("disconnceted_pps_server", true);

		PendingIntent appIntent = PendingIntent.getService(getApplicationContext(), 0, alramIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000L, appIntent);
	}

	/**
	 * The first network check is made with false, and the check with true runs only when the first
	 * fails. Only the first result sets the heartbeat, so passing it selects 15 minutes.
	 */
	private void startService(boolean isDisconnceted)
	{
		boolean isMobileNetOn = false;
		boolean isAvailableConnection = KPNSUtil.checkNetworkEnable(getApplicationContext(), false);

		if (!isAvailableConnection)
			isMobileNetOn = KPNSUtil.checkNetworkEnable(getApplicationContext(), true);

		keepAliveTimeSetting(isAvailableConnection);

		if (isAvailableConnection || isMobileNetOn)
			realStart(isDisconnceted);
		else
			KPNSLog.debug('w', "KPNSMEssageService handleMessage() -> Network Connection Fail!!");
	}

	private void destroyHandler()
	{
		if(messageThread != null)
		{
			// Quitting the looper ends the thread; pending messages are then cleared and both
			// references nulled so that onStartCommand recreates them.
			messageThread.getLooper().quit();
			messageThread = null;
		}

		if(messageHandler != null)
		{
			messageHandler.removeCallbacksAndMessages(null);
			messageHandler = null;
		}
	}
	
	/**
	 * Processes the queued service actions on the message thread.
	 */
	private class MessageServiceHandler extends Handler
	{
		Context context;
		MessageServiceHandler(Context context, Looper looper)
		{
			super(looper);
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			switch(what)
			{
				case MESSAGE_WHAT_SERVICE_START_INIT:
					startService(true);
					break;
				case MESSAGE_WHAT_SERVICE_START_WITHOUT_INIT:
					startService(false);
					break;
				// A keepalive reconnects when the connection is down, else sends eAlive.
				case MESSAGE_WHAT_KEEPALIVE:
					if(!KPNSManager.isConnected())
						startService(false);
					else
						KPNSManager.sendAlive();
					break;
				case MESSAGE_WHAT_CONNECTIVITY_CHANGE_WIFI:
					keepAliveTimeSetting(true);
					break;
				case MESSAGE_WHAT_CONNECTIVITY_CHANGE_NONWIFI:
					keepAliveTimeSetting(false);
					break;
				default:
					break;
			}

			// the handled message leaves the enqueue history
			synchronized (KPNSMessageService.this)
			{
				// Integer.valueOf selects remove(Object), which drops the first entry equal to
				// this code; remove(int) would remove by position instead.
				list.remove(Integer.valueOf(what));
			}
		}
	}
}
