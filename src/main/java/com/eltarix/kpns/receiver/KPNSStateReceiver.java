/*
 * Reacts to system connectivity broadcasts and to the library's own restart broadcasts, but only
 * while the stored "switch" preference is neither "NotExist" nor "off". A connect event on a
 * primary network restarts one shared retry timer. The register broadcast schedules a wake-up
 * alarm that starts KPNSMessageService with the disconnected flag after 20 seconds, and the
 * unregister broadcast cancels that alarm. Any other action starts the service when
 * KPNSSystemController reports it is not on.
 */
package com.eltarix.kpns.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.CountDownTimer;

import com.eltarix.kpns.manager.KPNSManager;
import com.eltarix.kpns.manager.KPNSSystemController;
import com.eltarix.kpns.manager.util.KPNSLog;
import com.eltarix.kpns.service.KPNSMessageService;

public class KPNSStateReceiver extends BroadcastReceiver
{
	int networkType;

	Thread			thread	= null;
	/**
	 * Static so that a later broadcast, handled by another receiver instance, can still cancel the
	 * timer an earlier one started.
	 */
	private static CountDownTimer retryTimer = null;
	Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String notiStatusValue = null;
		NetworkInfo netInfo = null;

		if (intent == null)
			return;

		notiStatusValue = KPNSManager.savePreferenceVaildInfo(context, null, "switch");
		KPNSLog.debug('d', "notiStatusValue = "+ notiStatusValue);

		if (notiStatusValue.equals("NotExist") || notiStatusValue.equals("off"))
			return;
		else
		{
			// The alarm helpers read the context from this field rather than from a parameter, so
			// it must be set before either of them is called.
			this.mContext = context;
			String action = intent.getAction();

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
			{
				netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

				if (netInfo == null)
					return;

				networkType = netInfo.getType();
				// Above API level 7, the level ECLAIR_MR1 names, changes on the secondary mobile
				// types (MMS, SUPL, DUN, HIPRI) are ignored and don't restart the timer.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 && (networkType == ConnectivityManager.TYPE_MOBILE_MMS || networkType == ConnectivityManager.TYPE_MOBILE_SUPL
						|| networkType == ConnectivityManager.TYPE_MOBILE_DUN || networkType == ConnectivityManager.TYPE_MOBILE_HIPRI))
					return;

				if (netInfo != null && netInfo.isConnected())
				{
					// Cancelling first means a burst of connect events leaves only one running
					// timer, the one started by the last event.
					if(retryTimer != null)
					{
						retryTimer.cancel();
						retryTimer = null;
					}

					retryTimer = new ConnectivityRetryTimer(this, KPNSManager.restartTime(1, 5));
					retryTimer.start();
				}
			}
			else if ("com.eltarix.kpns.receiver.intent.PPS_RESTART_REG_RECEIVED".equals(action)) // Disconnceted with PPS Server
			{
				setRestartAlarmRegister();
			}
			else if ("com.eltarix.kpns.receiver.intent.PPS_RESTART_UNREG_RECEIVED".equals(action))
			{
				setRestartAlarmUnRegister();
			}
			else if (!KPNSSystemController.getInstance(context).isServiceOn())
			{
				Intent messageService = new Intent(context, KPNSMessageService.class);
				messageService.setAction(context.getPackageName() + ".kpns.START_SERVICE");
				context.startService(messageService);
			}
		}
	}


	private void setRestartAlarmRegister()
	{
		KPNSLog.debug('i', "setRestartAlramRegister called");

		Intent alramIntent = new Intent(mContext, KPNSMessageService.class);
		alramIntent.setAction(mContext.getPackageName()+".kpns.START_SERVICE");
		alramIntent.putExtra("disconnceted_pps_server", true);

		PendingIntent appIntent = PendingIntent.getService(mContext, 0, alramIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

		// Same component, action and request code 0 as the alarm that KPNSMessageService schedules
		// on destroy, so setting it replaces any pending one. It fires 20000 ms, 20 seconds, from
		// now.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 20000L, appIntent);

	}

	private void setRestartAlarmUnRegister()
	{
		KPNSLog.debug('i', "setRestartAlramUnRegister called");
		Intent alramIntent = new Intent(mContext, KPNSMessageService.class);
		alramIntent.setAction(mContext.getPackageName()+".kpns.START_SERVICE");
		alramIntent.putExtra("disconnceted_pps_server", true);

		PendingIntent appIntent = PendingIntent.getService(mContext, 0, alramIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);

		// AlarmManager matches on the intent's component and action, not its extras, so this
		// removes the alarm set by setRestartAlarmRegister.
		am.cancel(appIntent);
	}

}
