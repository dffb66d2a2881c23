/*
 * Stand-in for the Facebook SDK's session class, which no registry serves (a sign-in service:
 * not rebuilt). Only the members that the app calls.
 */
package com.eltarix.PuddingCamera.SNS.Facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Facebook {
	private final String appId;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId, Context context) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, Facebook$DialogListener listener) {
		listener.onCancel();
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public boolean isAccessTokenStored() {
		return accessToken != null;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long expires) {
		accessExpires = expires;
	}

	public String request(String graphPath) throws java.io.IOException {
		throw new java.io.IOException("not signed in");
	}
}
