/*
 * Stand-in for the Facebook SDK's asynchronous request runner, which no registry serves. Each call
 * runs on its own thread against the stand-in server (see Facebook) and tells the listener there.
 */
package com.eltarix.PuddingCamera.SNS.Facebook;

import android.content.Context;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONTokener;

public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/** Ends the session on the server; the stored token is dropped once the server answers. */
	public void logout(Context context, RequestListener listener) {
		// The context goes unused here, whereas the SDK's logout also clears the web view cookies
		// with it. The token is dropped even when the server answers with an error, and the
		// listener then always gets onComplete.
		run("method/auth.expireSession", new Bundle(), "POST", listener, null, true);
	}

	/** A Graph path, or with a null path the old REST method named by params' "method". */
	public void request(String graphPath, Bundle parameters, String httpMethod, RequestListener listener, Object state) {
		run(graphPath != null ? graphPath : "method/" + parameters.getString("method"), parameters, httpMethod, listener, state, false);
	}

	private void run(final String path, final Bundle params, final String httpMethod, final RequestListener listener,
			final Object state, final boolean logout) {
		new Thread(() -> {
			try {
				String response = facebook.call(path, params, httpMethod);
				if (logout) {
					facebook.setAccessToken(null);
				}
				FacebookError error = Facebook.error(new JSONTokener(response).nextValue());
				if (error != null && !logout) {
					listener.onFacebookError(error, state);
				} else {
					listener.onComplete(response, state);
				}
			} catch (FileNotFoundException e) {
				listener.onFileNotFoundException(e, state);
			} catch (MalformedURLException e) {
				listener.onMalformedURLException(e, state);
			} catch (IOException e) {
				listener.onIOException(e, state);
			} catch (JSONException e) {
				listener.onFacebookError(new FacebookError(e.getMessage()), state);
			}
		}).start();
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}
}
