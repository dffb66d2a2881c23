/*
 * Reduces the device's active network to a single int for callers that compare network types.
 */
package com.eltarix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

	/**
	 * 0 when no network is connected; otherwise the connected network's type plus one, so
	 * mobile is 1 and Wi-Fi is 2.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any other connected type t is shifted the same way and gives t + 1.
		return info.getType() + 1;
	}
}
