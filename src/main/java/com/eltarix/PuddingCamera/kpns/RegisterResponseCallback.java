/*
 * Handler callback that reads the reply bundle's RESPONSE and STATUS. It logs success only for
 * status 200 with a JSON body whose rtCode equals the expected code; every other case is logged as
 * a failure.
 */
package com.eltarix.PuddingCamera.kpns;

import android.os.Handler;
import android.os.Message;

import com.eltarix.util.Logger;

import org.json.JSONObject;

/**
 * The app server's answer to the device-id registration (a MessageResponseHandler bundle:
 * RESPONSE, TYPE, STATUS). Only logged: the registration is sent again whenever the id changes.
 */
final class RegisterResponseCallback implements Handler.Callback {
	final KPNSRegister owner;

	RegisterResponseCallback(KPNSRegister owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String response = msg.getData().getString("RESPONSE");
		try {
			if (msg.getData().getInt("STATUS") == 200
					&& "0x0200".equals(new JSONObject(response).getString("rtCode"))) {
				Logger.logDebug("push regist ok: " + response);
				// Returning here keeps the failure log below from running.
				return true;
			}
		} catch (Exception e) {
			// not JSON: reported below
		}
		Logger.logError("push regist failed: " + response);
		return true;
	}
}
