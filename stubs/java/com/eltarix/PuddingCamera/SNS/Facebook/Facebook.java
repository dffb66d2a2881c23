/*
 * Stand-in for the Facebook SDK's session class, which no registry serves (a sign-in service:
 * not rebuilt). Only the members that the app calls. authorize shows a plain log-in dialog
 * (e-mail and password) in place of the SDK's web dialog and asks the stand-in server
 * (graph.facebook.com, see stubs/server) for a token; the token is kept in the app's
 * "facebook-session" preferences, so every Facebook object of the app shares it.
 */
package com.eltarix.PuddingCamera.SNS.Facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
	static final String GRAPH_URL = "http://graph.facebook.com/";

	private final SharedPreferences session;

	/**
	 * appId is ignored here, whereas the SDK's Facebook keeps it for its dialogs and sign-on. The
	 * SDK also holds the token on each object, not in shared preferences.
	 */
	public Facebook(String appId, Context context) {
		session = context.getApplicationContext().getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
	}

	/** Shows the log-in dialog; the listener hears the outcome on the main thread. */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		final EditText user = new EditText(activity);
		user.setHint("E-mail");
		user.setTag("username");
		final EditText password = new EditText(activity);
		password.setHint("Password");
		password.setTag("password");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(user);
		form.addView(password);
		final Handler main = new Handler(Looper.getMainLooper());
		new AlertDialog.Builder(activity).setTitle("Facebook").setView(form)
				.setPositiveButton("Log in", (dialog, which) -> {
					Bundle params = new Bundle();
					params.putString("username", user.getText().toString());
					params.putString("password", password.getText().toString());
					new Thread(() -> {
						try {
							JSONObject answer = new JSONObject(call("oauth/access_token", params, "POST"));
							FacebookError error = error(answer);
							if (error != null) {
								main.post(() -> listener.onFacebookError(error));
								return;
							}
							Bundle values = new Bundle();
							values.putString("access_token", answer.getString("access_token"));
							values.putString("expires_in", answer.getString("expires_in"));
							main.post(() -> listener.onComplete(values));
						} catch (IOException | JSONException e) {
							main.post(() -> listener.onError(new DialogError(e.toString(), -1, GRAPH_URL)));
						}
					}).start();
				})
				.setNegativeButton("Cancel", (dialog, which) -> listener.onCancel())
				.setOnCancelListener(dialog -> listener.onCancel())
				.show();
	}

	/** Single sign-on through the Facebook app is not stood in for. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Unlike the SDK, which also requires the stored expiry to be zero or still ahead, a stored
	 * token alone makes the session valid here; the value from setAccessExpires is never read.
	 */
	public boolean isSessionValid() {
		return isAccessTokenStored();
	}

	public boolean isAccessTokenStored() {
		return session.getString("access_token", null) != null;
	}

	/**
	 * A null token clears every stored value, the expiry included, whereas the SDK only drops its
	 * token.
	 */
	public void setAccessToken(String token) {
		if (token == null) {
			session.edit().clear().commit();
		} else {
			session.edit().putString("access_token", token).commit();
		}
	}

	public void setAccessExpires(long expires) {
		session.edit().putLong("access_expires", expires).commit();
	}

	/** A Graph GET with the session's token; returns the answer, an error object included. */
	public String request(String graphPath) throws IOException {
		return call(graphPath, new Bundle(), "GET");
	}

	/**
	 * Sends params to the server with the session's token: its strings go in the query, or as a
	 * form when a POST carries no bytes; a byte[] value is the body.
	 */
	String call(String path, Bundle params, String httpMethod) throws IOException {
		StringBuilder form = new StringBuilder();
		String token = session.getString("access_token", null);
		if (token != null) {
			params.putString("access_token", token);
		}
		byte[] body = null;
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (value instanceof byte[]) {
				body = (byte[]) value;
			} else if (value != null) {
				form.append(form.length() == 0 ? "" : "&").append(key).append('=')
						.append(URLEncoder.encode(value.toString(), "UTF-8"));
			}
		}
		boolean formBody = body == null && "POST".equals(httpMethod);
		HttpURLConnection connection = (HttpURLConnection) new URL(GRAPH_URL + path
				+ (formBody ? "" : "?" + form)).openConnection();
		connection.setRequestMethod(httpMethod);
		if (formBody) {
			body = form.toString().getBytes("UTF-8");
		}
		connection.setRequestProperty("Content-Type", formBody ? "application/x-www-form-urlencoded" : "application/octet-stream");
		if (body != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			answer.write(buf, 0, n);
		}
		connection.disconnect();
		return answer.toString("UTF-8");
	}

	/** The error that an answer carries, or null. */
	static FacebookError error(Object answer) {
		JSONObject error = answer instanceof JSONObject ? ((JSONObject) answer).optJSONObject("error") : null;
		return error == null ? null : new FacebookError(error.optString("message"), error.optString("type"), 0);
	}

	/** The log-in dialog's listener. */
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
