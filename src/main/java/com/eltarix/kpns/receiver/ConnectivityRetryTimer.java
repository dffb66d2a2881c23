/*
 * Countdown that runs once, when the wait ends. It sends the message service a CONNECTIVITY_CHANGE
 * intent that carries the receiver's current network type, then sends a START_SERVICE intent when
 * KPNSManager reports no connection.
 */
package com.eltarix.kpns.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.eltarix.kpns.manager.KPNSManager;
import com.eltarix.kpns.service.KPNSMessageService;

/**
 * Once a network has stayed up for the wait, tells the message service its type (for the keepalive
 * period) and has it connect again if the push connection is down.
 */
class ConnectivityRetryTimer extends CountDownTimer {
	private final KPNSStateReceiver receiver;

	ConnectivityRetryTimer(KPNSStateReceiver receiver, long millisInFuture) {
		// The tick interval equals the whole wait, and onTick does nothing, so only onFinish has
		// any effect.
		super(millisInFuture, millisInFuture);
		this.receiver = receiver;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		// The context and network type are read from the receiver when the timer finishes, not
		// when it was created, so the intent carries the latest network type.
		Context context = receiver.mContext;
		Intent change = new Intent(context, KPNSMessageService.class);
		change.setAction(context.getPackageName() + ".kpns.CONNECTIVITY_CHANGE");
		change.putExtra("network_type", receiver.networkType);
		context.startService(change);
		// The connectivity change is always delivered first; the start request follows only while
		// no push connection exists.
		if (!KPNSManager.isConnected()) {
			Intent start = new Intent(context, KPNSMessageService.class);
			start.setAction(context.getPackageName() + ".kpns.START_SERVICE");
			context.startService(start);
		}
	}
}
