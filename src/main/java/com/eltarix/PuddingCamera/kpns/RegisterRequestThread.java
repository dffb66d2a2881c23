/*
 * Thread that issues one form-encoded GET to the registration URL through HttpRequester and hands
 * the reply to the given response handler.
 */
package com.eltarix.PuddingCamera.kpns;

import com.eltarix.PuddingCamera.network.HttpRequester;

import org.apache.http.client.ResponseHandler;

/**
 * Sends the device-id registration to the app server off the calling thread; the reply goes to the
 * register's handler.
 */
final class RegisterRequestThread extends Thread {
	final KPNSRegister owner;
	final ResponseHandler<String> responseHandler;
	final String url;

	RegisterRequestThread(KPNSRegister owner, ResponseHandler<String> responseHandler, String url) {
		this.owner = owner;
		this.responseHandler = responseHandler;
		this.url = url;
	}

	@Override
	public void run() {
		// When the owner's registerResponseHandler is null, no request goes out at all.
		if (owner.registerResponseHandler != null) {
			new HttpRequester(responseHandler).performGetRequest("application/x-www-form-urlencoded", url);
		}
	}
}
