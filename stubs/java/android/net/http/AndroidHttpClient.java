/*
 * Stand-in for the platform's android.net.http.AndroidHttpClient, which the app's target SDK (12)
 * has and the host's SDK 35 classes do not. It is an httpclient client that sends the given
 * user agent; close() shuts its connections down.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {
	private AndroidHttpClient() {
	}

	/**
	 * Unlike the platform's client, this one does not refuse requests made on the main thread.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

	public void close() {
		getConnectionManager().shutdown();
	}
}
