/*
 * Single logging entry point for the push client, which writes everything under one tag through
 * android.util.Log.
 */
package com.eltarix.kpns.manager.util;

import android.util.Log;

import com.eltarix.kpns.manager.KPNSConfig;

public class KPNSLog {
	private static final String TAG = "KPNS";

	/** Logs at level 'v', 'd', 'i', 'w' or 'e'; below 'w' only in debug mode. A null message is dropped. */
	public static void debug(char level, String msg) {
		if (msg == null)
			return;
		switch (level) {
		case 'e':
			Log.e(TAG, msg);
			break;
		case 'w':
			Log.w(TAG, msg);
			break;
		default:
			if (KPNSConfig.isDebug)
				Log.println(level == 'i' ? Log.INFO : level == 'v' ? Log.VERBOSE : Log.DEBUG, TAG, msg);
			break;
		}
	}
}
