/*
 * Stores the app's settings, login data and push and notice state in one private SharedPreferences
 * file, and fixes the external cache and thumbnail folder paths when the class loads. Every read
 * and write goes through getPrefs, which opens the file once and keeps it in a static field. Each
 * setter opens its own editor and commits one key synchronously. Several setters for camera and
 * photo settings also copy the value into a static field of AppConfig, so that value is held in
 * memory as well as on disk. The static block creates the thumbnail folder during class loading,
 * before any method here can run.
 */
package com.eltarix.PuddingCamera.Setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.util.Logger;

import java.io.File;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;

/*
푸딩 카메라에서 사용하는 SharedPreference값들을 관리하는 클래스입니다.
*/

public final class AppPrefs {
	private static final String thumbDir;
	public static final String cacheDir;
	private static final String KPNS_DEVE_TOKEN_KEY = "kpns_device_token";
	private static final String GUID_ENABLE_KEY = "guide_enable";
	private static final String APP_SAVED_VERSION = "app_saved_version";
	private static final String LOGIN_INFO = "login_info";
	private static final String AUTO_SAVE = "auto_save";
	private final static String PUD_ID = "pud_id";
	private final static String PUD_NIC = "pud_nic";
	private final static String GPS_ENBLE = "gps_enable";
	private final static String USE_TIMER = "use_timer";
	private final static String FRONT_PHOTO_SIZE = "front_photo_size";
  	private final static String REAR_PHOTO_SIZE = "rear_photo_size";
	private final static String SAVE_FILE_SIZE = "save_file_size";
	private final static String APP_VERSION = "app_version";
	private final static String NEW_CAMERA_USED = "new_camera_used";
	private final static String REVERSE_ENABLE_KEY = "reverse_enable";
	private final static String PUSH_MESSAGE_USED_KEY = "push_message_used";
	private final static String LAST_NOTICE_JSON = "last_notice_json";
	private final static String NOTICE_DO_DATE = "notice_do_date";
	private final static String NEW_UPDATE_VERSION = "new_update_version";
	private final static String PUSH_DEVICE_REGIST_STATE = "push_device_regist_state";
	private final static String CAMERA_TYPE_KEY = "camera_type";
	private final static String CAMERA_MODE_KEY = "camera_mode";
	private final static String AUTO_LOGIN = "auto_login";
	private final static String FLASH_MODE = "flash_mode";
	private final static String SUPPORT_CONFIRM = "support_confirm";
	private final static String EXPOSURE_VALUE = "exposure_value";
	private final static String DESC_CONFIRM_TIME = "desc_confirm_time"; // 푸딩 해시제품 설명서 확인한 시간(0 이면 처음)
	private final static String IS_SHOW_GUIDE = "is_show_guide";
	private static final String FILM_MODE = "film_mode";
	public static String emptyText = "";
	/**
	 * Set by getPrefs on first use and kept for the life of the process; no method resets it.
	 */
	private static SharedPreferences prefs;

	static {
		// Built from the external storage root once, at class load, so both paths stay fixed for
		// the process.
		cacheDir = (Environment.getExternalStorageDirectory().toString() + "/Android/data/com.eltarix.PuddingCamera/cache");
		thumbDir = (cacheDir + File.separator + ".thumb");
		// The hidden .thumb folder is created here, as part of class loading.
		ensureDir(getThumbDir());
	}

	/**
	 * Creates the folder and any missing parents; an existing folder is left as it is.
	 */
	public static void ensureDir(String dir) {

		File directory = new File(dir);
		if (!directory.exists())
			directory.mkdirs();

	}

	public static String getThumbDir() {
		return thumbDir;
	}

	/**
	 * On Android, where File.separator is "/", this gives the same path as getThumbDir.
	 */
	public static String getDefaultThumbDir() {
		return cacheDir + "/.thumb";
	}

	/**
	 * Appends the same hidden folder name to any base path, so "/a/b" gives "/a/b/.thumb".
	 */
	public static String getThumbDirIn(String path) {
		return path + "/.thumb";
	}

	public static String getCacheDir() {
		return cacheDir;
	}

	public static void setKpnsDeviceToken(Context context, String token) {
		putString(context, KPNS_DEVE_TOKEN_KEY, token);
	}

	public static String getKpnsDeviceToken(Context context) {

		// Returns "" rather than null when no token has been stored.
		return getPrefs(context).getString(KPNS_DEVE_TOKEN_KEY, "");
	}

	public static void setPushRegistState(Context context, int state) {
		putInt(context, PUSH_DEVICE_REGIST_STATE, state);
	}

	public static int getPushRegistState(Context context) {
		return getPrefs(context).getInt(PUSH_DEVICE_REGIST_STATE, 0);
	}

	public static void setPushMessageUsed(Context context, boolean enabled) {
		putBoolean(context, PUSH_MESSAGE_USED_KEY, enabled);
	}

	public static boolean isPushMessageUsed(Context context) {
		return getPrefs(context).getBoolean(PUSH_MESSAGE_USED_KEY, false);
	}

	public static String getLastNoticeJson(Context context) {
		// Returns null, not "", when nothing is stored, so callers must check before parsing.
		return getPrefs(context).getString(LAST_NOTICE_JSON, null);
	}

	public static void setLastNoticeJson(Context context, String value) {
		putString(context, LAST_NOTICE_JSON, value);
	}

	public static void setNewCameraUsed(Context context, boolean enabled) {
		putBoolean(context, NEW_CAMERA_USED, enabled);
	}

	public static boolean isNewCameraUsed(Context context) {
		return getPrefs(context).getBoolean(NEW_CAMERA_USED, false);
	}

	public static boolean isGuideEnable(Context context) {
		return getPrefs(context).getBoolean(GUID_ENABLE_KEY, true);
	}

	public static void setSaveFileSize(Context context, String size) {
		// size must be a decimal integer string. Parsing comes first, so "1280" sets
		// AppConfig.photoSize to 1280 and then stores "1280", while a non-numeric value throws
		// NumberFormatException before anything is stored.
		AppConfig.photoSize = Integer.parseInt(size);
		putString(context, SAVE_FILE_SIZE, size);
	}

	public static String getSaveFileSize(Context context) {
		// Defaults to "1280" when nothing was saved; the value is not copied into AppConfig here.
		return getPrefs(context).getString(SAVE_FILE_SIZE, "1280");
	}

	public static boolean isGuideEnabled(Context context) {
		return getPrefs(context).getBoolean(GUID_ENABLE_KEY, true);
	}

	public static boolean isReverseEnable(Context context) {
		return getPrefs(context).getBoolean(REVERSE_ENABLE_KEY, false);
	}

	public static void setAppVersion(Context context, String app_version) {
		putString(context, APP_VERSION, app_version);
	}

	/**
	 * Reads and writes any boolean key in the same file, so passing one of the key strings above
	 * changes that setting directly.
	 */
	public static void setFlag(Context context, String key, boolean flag) {
		putBoolean(context, key, flag);
	}

	public static boolean getFlag(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	/**
	 * Falls back to "1.0.0" only when the package manager cannot find the app's own package.
	 */
	public static String getAppVersionName(Context context) {
		String result = "1.0.0";
		try {
			result = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return result;
	}

	/**
	 * Same lookup as getAppVersionName, with a fallback of 1.
	 */
	public static int getAppVersionCode(Context context) {
		int result = 1;
		try {
			result = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return result;
	}

	public static void setLoginInfo(Context context, String info) {
		putString(context, LOGIN_INFO, info);
	}

	public static String getLoginInfo(Context context) {
		return getPrefs(context).getString(LOGIN_INFO, null);
	}

	/**
	 * Each removal commits on its own; auto_login and all other settings are kept.
	 */
	public static void clearLoginData(Context context) {
		removePref(context, LOGIN_INFO);
		removePref(context, AUTO_SAVE);
		removePref(context, PUD_ID);
		removePref(context, PUD_NIC);
	}

	public static void setStringPref(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static String getStringPref(Context context, String key) {
		// Unlike getLoginInfo, a missing key gives "" here.
		return getPrefs(context).getString(key, "");
	}

	public static void setPudId(Context context, String pudId) {
		putString(context, PUD_ID, pudId);
	}

	public static String getPudId(Context context) {
		return getPrefs(context).getString(PUD_ID, "");
	}

	public static void setPudNic(Context context, String pudNic) {
		putString(context, PUD_NIC, pudNic);
	}

	public static String getPudNic(Context context) {
		return getPrefs(context).getString(PUD_NIC, "");
	}

	public static boolean isAutoSave(Context context) {
		return getPrefs(context).getBoolean(AUTO_SAVE, false);
	}

	public static boolean isGpsEnable(Context context) {
		return getPrefs(context).getBoolean(GPS_ENBLE, false);
	}

	public static boolean isUseTimer(Context context) {
		return getPrefs(context).getBoolean(USE_TIMER, false);
	}

	public static boolean isAutoLogin(Context context) {
		return getPrefs(context).getBoolean(AUTO_LOGIN, false);
	}

	public static void setAutoLogin(Context context, boolean autoLogin) {
		putBoolean(context, AUTO_LOGIN, autoLogin);
	}

	public static void setCameraType(Context context, int camera) {
		// This and the setters below first copy the value into a AppConfig static field, then
		// persist it. Because the commit result is ignored, memory and storage can disagree if the
		// write fails.
		AppConfig.cameraId = camera;
		putInt(context, CAMERA_TYPE_KEY, camera);
		Logger.logDebug("SAVE CAMERA TYPE ::: " + Integer.toString(camera));
	}

	public static int getCameraType(Context context) {
		Logger.logDebug("GET CAMERA TYPE ::: "
				+ Integer.toString(getPrefs(context)
						.getInt(CAMERA_TYPE_KEY, 0)));
		return getPrefs(context).getInt(CAMERA_TYPE_KEY, 0);
	}

	public static void setExposureValue(Context context, float exposure_value) {
		AppConfig.exposureValue = exposure_value;
		putFloat(context, EXPOSURE_VALUE, exposure_value);
	}

	public static float getExposureValue(Context context) {

		return getPrefs(context).getFloat(EXPOSURE_VALUE, 0);
	}

	public static void setFlashMode(Context context, int flash_mode) {
		Logger.logDebug("FLASH CHANGE !!" + flash_mode);
		AppConfig.flashMode = flash_mode;
		putInt(context, FLASH_MODE, flash_mode);
	}

	public static int getFlashMode(Context context) {

		// Flash mode defaults to 2 when none was saved, while the other camera ints default to 0.
		return getPrefs(context).getInt(FLASH_MODE, 2);
	}

	public static void setCameraMode(Context context, int cameraMode) {
		AppConfig.cameraMode = cameraMode;
		putInt(context, CAMERA_MODE_KEY, cameraMode);
		Logger.logDebug("SAVE CAMERA MODE ::: " + Integer.toString(cameraMode));
	}

	public static int getCameraMode(Context context) {
		Logger.logDebug("GET CAMERA ::: "
				+ Integer.toString(getPrefs(context)
						.getInt(CAMERA_MODE_KEY, 0)));
		return getPrefs(context).getInt(CAMERA_MODE_KEY, 0);
	}

	public static void setFilmMode(Context context, int filmMode) {
		AppConfig.filmMode = filmMode;
		putInt(context, FILM_MODE, filmMode);
		Logger.logDebug("SAVE FILM MODE ::: " + Integer.toString(filmMode));
	}

	public static int getFilmMode(Context context) {
		Logger.logDebug("GET FILM ::: "
				+ Integer.toString(getPrefs(context).getInt(FILM_MODE, 0)));
		return getPrefs(context).getInt(FILM_MODE, 0);
	}

	public static void setSupportConfirm(Context context, boolean confirm) {
		// The flag is mirrored into AppConfig.uploadEnabled, a field whose name differs from the
		// key.
		AppConfig.uploadEnabled = confirm;
		putBoolean(context, SUPPORT_CONFIRM, confirm);
		Logger.logDebug("Support_Confirm ::: " + confirm);
	}

	public static boolean isSupportConfirm(Context context) {
		Logger.logDebug("getSupportConfirm ::: "
				+ getPrefs(context).getBoolean(SUPPORT_CONFIRM, false));
		return getPrefs(context).getBoolean(SUPPORT_CONFIRM, false);
	}

	public static void setAppSavedVersion(Context context, int AppSavedVersion) {
		AppConfig.savedAppVersion = AppSavedVersion;
		putInt(context, APP_SAVED_VERSION, AppSavedVersion);
		Logger.logDebug("App_Saved_Version ::: " + AppSavedVersion);
	}

	public static int getAppSavedVersion(Context context) {
		// Defaults to 1 when nothing was saved.
		return getPrefs(context).getInt(APP_SAVED_VERSION, 1);
	}

	public static void setFrontPhotoSize(Context context,
			int frontPhotoSize) {
		AppConfig.frontPhotoSize = frontPhotoSize;
		putInt(context, FRONT_PHOTO_SIZE, frontPhotoSize);
		Logger.logDebug("App_Saved_Version ::: " + frontPhotoSize);
	}

	public static int getFrontPhotoSize(Context context) {
		return getPrefs(context).getInt(FRONT_PHOTO_SIZE, 0);
	}

	public static void setRearPhotoSize(Context context,
			int rearPhotoSize) {
		AppConfig.rearPhotoSize = rearPhotoSize;
		putInt(context, REAR_PHOTO_SIZE, rearPhotoSize);
		Logger.logDebug("App_Saved_Version ::: " + rearPhotoSize);
	}
	
	public static int getRearPhotoSize(Context context) {
		return getPrefs(context).getInt(REAR_PHOTO_SIZE, 0);
	}
	// 설명서 읽었는지 않읽었는지 체크하는 함수
	public static void setDescConfirmTime(Context context, String DescConfirm) {
		putString(context, DESC_CONFIRM_TIME, DescConfirm);
		Logger.logDebug("desc_confirm_time ::: " + DescConfirm);
	}

	public static String getDescConfirmTime(Context context) {
		String descConfirmTime = "0";
		try {
			Logger.logDebug("desc_confirm_time:"
					+ getPrefs(context).getString(DESC_CONFIRM_TIME, "0"));
			// 저장된값
			descConfirmTime = getPrefs(context).getString(DESC_CONFIRM_TIME,
					"0");
		} catch (Exception ex) {

			// getString throws ClassCastException when the stored value is not a String. The catch
			// then overwrites the entry with "0" and returns "0", so the next read succeeds.
			setDescConfirmTime(context, descConfirmTime);
			// 처음켰을때의 값 - 설명서 않읽었다
		}
		return descConfirmTime;
	}

	public static void setNoticeDoDate(Context context, Date date) {
		// Stored as milliseconds since the epoch; a null date throws NullPointerException before
		// anything is written.
		putLong(context, NOTICE_DO_DATE, date.getTime());
	}

	public static long getNoticeDoDate(Context context) {
		// 0 means no date was ever stored.
		return getPrefs(context).getLong(NOTICE_DO_DATE, 0);
	}

	public static void setNewUpdateVersion(Context context, String version) {
		putString(context, NEW_UPDATE_VERSION, version);
	}

	public static String getNewUpdateVersion(Context context) {
		// With no stored value, the installed versionName is returned, so an unset entry matches
		// the running version.
		return getPrefs(context).getString(NEW_UPDATE_VERSION,
				getAppVersionName(context));
	}

	public static boolean isShowGuide(Context context) {
		return getPrefs(context).getBoolean(IS_SHOW_GUIDE, false);
	}

	public static void setGuideShown(Context context) {
		// Only ever writes true; no method here sets the flag back to false.
		putBoolean(context, IS_SHOW_GUIDE, true);
	}


	
	// Preference helpers
	private static synchronized SharedPreferences getPrefs(Context context) {
		// The first caller's Context opens the file, and later calls get the cached instance
		// whatever Context they pass. The method is synchronized so two first calls cannot both
		// create it.
		if (prefs == null) {

			prefs = context.getSharedPreferences("CityFinderSharedVariable",
					Context.MODE_PRIVATE);
		}

		return prefs;
	}

	/**
	 * Splits "k1=v1&k2=v2" into a Dictionary, so "id=7&nick=x" gives {id=7, nick=x} and a single
	 * "a=b" gives {a=b}. Null input returns null. A pair like "a=" is dropped,
	 * "a=b=c" keeps only "b", and a repeated key keeps its last value.
	 */
	public static Dictionary<String, String> parseParams(String param) {

		// Stays null only when param is null. "" splits into one empty piece, which is skipped, so
		// it yields an empty dictionary.
		Dictionary<String, String> dic = null;
		Logger.logTagged("LOGIN", "param:" + param);
			if (param != null) {
			String[] params = param.split("\\&");
			if (params != null && params.length > 0) {

				dic = new Hashtable<String, String>();

				for (String it : params) {
					try {
						if (it != null) {
							String[] kv = it.split("\\=");

							// A pair "=b" has an empty first part and is stored under the key "".
							if (kv != null && kv.length > 1) {
								dic.put(kv[0], kv[1]);
							}
						}
					} catch (Exception ex) {
						Logger.logError("parameterToDictionary:"
								+ ex.getMessage());
					}

				}

			}

		}

		return dic;

	}

	private static synchronized void putString(Context context, String key,
			String value) {
		// Every put helper and removePref synchronize on the class, open a fresh editor and commit
		// synchronously on the calling thread.
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	private static synchronized void putBoolean(Context context, String key,
			boolean value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	private static synchronized void putInt(Context context, String key,
			int value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private static synchronized void putLong(Context context, String key,
			long value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong(key, value);
		editor.commit();

	}

	private static synchronized void putFloat(Context context, String key,
			float value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putFloat(key, value);
		editor.commit();

	}

	public static synchronized void removePref(Context context, String key) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		// Removing an absent key still commits and leaves the file unchanged.
		editor.remove(key);
		editor.commit();
	}

}
