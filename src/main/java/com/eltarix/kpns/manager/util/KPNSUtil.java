/*
 * Static helpers for the push client: a string check, the device id, a key lookup over the app's
 * push Config, and connectivity tests through ConnectivityManager.
 */
package com.eltarix.kpns.manager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.eltarix.PuddingCamera.kpns.config.Config;

public class KPNSUtil {
	public static boolean isValidString(String str) {
		// Null and empty both count as invalid; a string of spaces counts as valid.
		return str != null && str.length() > 0;
	}

	/** The device's own id, which the registry gets encrypted as dfid. */
	public static String getDeviceId(Context context) {
		// Read from Settings.Secure on every call, with no caching here.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The app's push settings: "appid", "rt", "v" (String), "kpnsServerType" (Integer), "isDebug" (Boolean). */
	public static Object getConfigurationValues(Context context, String key) {
		// Keys match exactly and by case, so an unknown key such as "appId" returns null.
		if ("appid".equals(key))
			return Config.appid;
		if ("rt".equals(key))
			return Config.rt;
		if ("v".equals(key))
			return Config.v;
		// The value comes back as an Object, boxed if the Config field is primitive, so callers
		// cast it.
		if ("kpnsServerType".equals(key))
			return Config.kpnsServerType;
		if ("isDebug".equals(key))
			return Config.isDebug;
		return null;
	}

	public static boolean checkActiveNetwork(Context context) {
		// getActiveNetworkInfo gives null when there is no default network, and that counts as not
		// connected.
		NetworkInfo info = connectivity(context).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Whether the mobile network (mobile true) or Wi-Fi (mobile false) is connected. */
	public static boolean checkNetworkEnable(Context context, boolean mobile) {
		// Only the mobile and Wi-Fi types are checked, so a device online through another network
		// type gets false from both calls.
		NetworkInfo info = connectivity(context).getNetworkInfo(
				mobile ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	private static ConnectivityManager connectivity(Context context) {
		// The system service is looked up again on every call.
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
