/*
 * Stand-in for the GCM client library's broadcast receiver (com.google.android.gcm), which no
 * registry serves. The system's c2dm REGISTRATION and RECEIVE broadcasts reach it, and it hands
 * each one on to the app's GCMIntentService (the app's package name + ".GCMIntentService").
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		// No wake lock is held, unlike the library's receiver.
		context.startService(new Intent(intent).setClassName(context, context.getPackageName() + ".GCMIntentService"));
	}
}
