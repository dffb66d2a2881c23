/*
 * Sends usage events to a logging URL through one shared instance. configure or configureWithUrl
 * must run first, because they set the app id and the device id. logUsage joins app id, device id,
 * user info, the action and two parameters with semicolons into a "log" query parameter. It then
 * opens that URL on a new thread through UrlOpenTask, so the caller does not wait for the network.
 */
package com.eltarix.util;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class UsageLogger {
	private static volatile UsageLogger instance = null;
	private String logUrl = "http://usagelog.example/usagelog.html";
	private String appId;
	private String deviceId;
	private String userInfo = "";

	private UsageLogger() {
		super();
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public void configureWithUrl(String logUrl, String appId, Activity activity) {
		this.logUrl = logUrl;
		this.appId = appId;
		deviceId = UsageLogger.computeDeviceId(activity);
	}

	public void configure(String appId, Activity activity) {
		this.appId = appId;
		deviceId = UsageLogger.computeDeviceId(activity);
	}

	/**
	 * Double-checked locking: the volatile field makes a fully built instance visible to other
	 * threads, and the lock stops two threads from each creating one.
	 */
	public static UsageLogger getInstance() {
		if(instance == null) {
			synchronized(UsageLogger.class) {
				if(instance == null) {
					instance = new UsageLogger();
				}
			}
		}
		return instance;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
		for(byte b : bytes) {
			// Each byte becomes two lowercase hex digits, high nibble first. The masks drop sign
			// extension, so byte -93 (0xA3) gives "a3", and a 16-byte MD5 digest gives 32
			// characters.
			stringBuilder.append("0123456789abcdef".charAt((b & 240) >> 4)).append("0123456789abcdef".charAt(b & 15));
		}
		return stringBuilder.toString();
	}

	public void logUsage(String action, String param1, String param2) {
		String encodedParam1 = param1;
		// param1 is URL-encoded as UTF-8 and param2 is inserted as given. Null, or the text "null"
		// in any case, becomes empty. For example, action "shot", param1 "a b" and param2 null end
		// the query with "shot;a+b;;".
		if(!"null".equalsIgnoreCase(param1) && param1 != null) {
			try {
				encodedParam1 = URLEncoder.encode(param1, "UTF-8");
			}
			catch(UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		} else {
			encodedParam1 = "";
		}
		String encodedParam2 = "";
		if(!"null".equalsIgnoreCase(param2) && param2 != null) {
			encodedParam2 = param2;
		} else {
			encodedParam2 = "";
		}
		// No request is sent when the device id computation failed.
		if(!"UnknownDevice".equals(deviceId)) {
			try {
				String logUrlString = this.logUrl + "?log=" + appId + ";" + deviceId + ";" + userInfo + ";" + action + ";" + encodedParam1 + ";" + encodedParam2 + ';';
				URL url = new URL(logUrlString);
				url.openConnection();
				new Thread(new UrlOpenTask(url)).start();
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Only clears the static reference. The next getInstance builds a fresh object with the
	 * default URL and no ids, while holders of the old object keep using it.
	 */
	public void reset() {
		instance = null;
	}

	// Builds a pseudo device id from build properties and the Android ID, hashed with MD5.
	private static String computeDeviceId(Activity activity) {
		try {
			StringBuilder osInfoBuilder = new StringBuilder();

			osInfoBuilder.append("35");
			// Each build field adds one digit, its length mod 10, so a 12-character value adds
			// "2". A null field throws here, and the outer catch returns "UnknownDevice".
			osInfoBuilder.append(Build.BOARD.length() % 10);
			osInfoBuilder.append(Build.BRAND.length() % 10);
			osInfoBuilder.append(Build.CPU_ABI.length() % 10);
			osInfoBuilder.append(Build.DEVICE.length() % 10);
			osInfoBuilder.append(Build.DISPLAY.length() % 10);
			osInfoBuilder.append(Build.HOST.length() % 10);
			osInfoBuilder.append(Build.ID.length() % 10);
			osInfoBuilder.append(Build.MANUFACTURER.length() % 10);
			osInfoBuilder.append(Build.MODEL.length() % 10);
			osInfoBuilder.append(Build.PRODUCT.length() % 10);
			osInfoBuilder.append(Build.TAGS.length() % 10);
			osInfoBuilder.append(Build.TYPE.length() % 10);
			osInfoBuilder.append(Build.USER.length() % 10);

			String m_szDevIDShort = osInfoBuilder.toString();

			String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

			String m_szLongID = m_szDevIDShort + androidId;
			String m_szUniqueID = "UnknownDevice";
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(m_szLongID.getBytes());
				byte m_byteRawSeed[] = messageDigest.digest();
				m_szUniqueID = UsageLogger.toHex(m_byteRawSeed);
			} catch (NullPointerException e) {
			}
			return m_szUniqueID;
		} catch (Exception e) {
			return "UnknownDevice";
		}
	}
}
