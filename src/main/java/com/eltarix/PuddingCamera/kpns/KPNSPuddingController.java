/*
 * Starts the push service only when the user has push messages enabled and the controller reports
 * it isn't already running.
 */
package com.eltarix.PuddingCamera.kpns;

import android.content.Context;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.kpns.manager.KPNSSystemController;

public class KPNSPuddingController
{

	public static void kpnsPuddingServiceStart(Context context) {
		if (AppPrefs.isPushMessageUsed(context)) {
			if (KPNSSystemController.getInstance(context) != null) {
				if (!KPNSSystemController.getInstance(context).isServiceOn()) {
					KPNSSystemController.getInstance(context).kpnsServiceStart();
				}
			}
		}
	}

}
