package com.eltarix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.eltarix.PuddingCamera.AppConfig;

/**
 * Builds intents that open this app's page in the store named by the manifest metadata.
 */
public final class StoreIntents {

	/**
	 * Creates an Intent to install the application from the known store which has been specified from
	 * AndroidManifest "com.eltarix.PuddingCamera.Store" property <br>
	 * 
	 * @param context
	 */
	public static Intent getStoreIntent(Context context) {
		Intent intent = null;
		final String _storeName = MetaDataReader.getStringMetaData(context, "com.eltarix.PuddingCamera.Store");
		final String _storeAppId = MetaDataReader.getStringMetaData(context, "com.eltarix.PuddingCamera.Store.AppId");
		if ("com.skt.skaf.A000Z00040".equals(_storeName)) {
			// SKT Store
			intent = sktStoreIntent(context, _storeAppId);
		} else if ("com.kt.olleh.storefront".equals(_storeName)) {
			// KT Store
			intent = ktStoreIntent(context, _storeAppId);
		} else if ("android.lgt.appstore".equals(_storeName)) {
			// LG+ Store
			intent = lgStoreIntent(context, _storeAppId);
		} else if ("com.sec.android.app.samsungapps".equals(_storeName)) {
			// Samsung Store
			intent = samsungStoreIntent(context, _storeAppId);
		} else if ("com.lg.apps.cubeapp".equals(_storeName)) {
			intent = lgCubeIntent(context, _storeAppId);
		}

		// default -google play store
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		}
		return intent;
	}
	public static Intent getSearchIntent(Context context) {
		Intent intent = null;
		final String _storeName = MetaDataReader.getStringMetaData(context, "com.eltarix.PuddingCamera.Store");
		// Uses AppConfig.packageName, not the context's package, both as the store id and as
		// the search term.
		final String _packageName = AppConfig.packageName;
		if ("com.sec.android.app.samsungapps".equals(_storeName)) {
			// Samsung Store
			intent = samsungStoreIntent(context, _packageName);
		}

		// default -google play store
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + _packageName));
		}
		return intent;
	}

	/**
	 * Creates an Intent to execute LG+ Store to install application
	 * 
	 * @param context
	 *            application context
	 * @param appId
	 *            LG+ Store application id
	 * @return if no LG+ store is installed return null, otherwise return Intent
	 */
	public static Intent lgStoreIntent(Context context, String appId) {
		// Like each store helper, returns null unless that store app is installed, which lets
		// getStoreIntent fall through to the default.
		Intent intent = null;
		if (isPackageInstalled(context, "android.lgt.appstore")) {
			intent = new Intent();
			intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The id goes inside a "PID=" payload string.
			intent.putExtra("payload", "PID=" + appId);
		}
		return intent;
	}

	public static Intent sktStoreIntent(Context context, String appId) {
		Intent intent = null;
		final String ACTION = "COLLAB_ACTION";
		final String EXTRA_DATA = "com.skt.skaf.COL.URI";
		final String EXTRA_REQUSTER = "com.skt.skaf.COL.REQUESTER";
		if (isPackageInstalled(context, "com.skt.skaf.A000Z00040")) {
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
			intent.setAction(ACTION);
			// Sent as the bytes of "PRODUCT_VIEW/<id>/0", not as a string extra.
			intent.putExtra(EXTRA_DATA, ("PRODUCT_VIEW/" + appId + "/0").getBytes());
			intent.putExtra(EXTRA_REQUSTER, "A000Z00040");
		}

		return intent;
	}

	public static Intent ktStoreIntent(Context context, String appId) {
		Intent intent = null;
		if (isPackageInstalled(context, "com.kt.olleh.storefront")) {
			intent = new Intent(Intent.ACTION_VIEW);
			// Resolved by MIME type alone, with no data URI. The id travels in the P_ID extra.
			intent.setType("vnd.kt.olleh.storefront/detail.kt.olleh.storefront");
			intent.putExtra("CONTENT_TYPE", "APPLICATION");
			intent.putExtra("P_TYPE", "c");
			intent.putExtra("P_ID", appId);
		}
		return intent;
	}

	public static Intent samsungStoreIntent(Context context, String appId) {
		Intent intent = null;
		if (isPackageInstalled(context, "com.sec.android.app.samsungapps")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + appId));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	public static Intent lgCubeIntent(Context context, String appId) {
		Intent intent = null;
		if (isPackageInstalled(context, "com.lg.apps.cubeapp")) {
			intent = new Intent(Intent.ACTION_VIEW);
			// Opens a web URL without targeting a package, so any app that handles the URL may
			// open it. The installed check only decides whether an intent is returned.
			intent.setData(Uri.parse("http://kr.lgworld.com/ui/p.dev?i=" + appId));
		}
		return intent;
	}

	/**
	 * Return if the application has been installed
	 * 
	 * @param context
	 *            package context
	 * @param packageName
	 *            package name which will be checked
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Installed means the package manager finds the name. NameNotFoundException maps to false.
		PackageManager pkgManager = context.getPackageManager();

		try { // Check by checking application information through package name
			pkgManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Check if the package named by AppConfig.packageName is installed.
	 * 
	 * @param context
	 *            context package context
	 */
	public static boolean isAppInstalled(Context context) {
		return isPackageInstalled(context, AppConfig.packageName);
	}

	/**
	 * Return app version string and version code<br>
	 * 
	 * @param context
	 */
	public static VersionInfo getPackageVersion(Context context, String packageName) {
		// Returns null when the package is not installed.
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return new VersionInfo(info.versionCode, info.versionName);
	}
}
