/*
 * Performs one blocking HTTP GET per call, each time with a new DefaultHttpClient, and returns the
 * response body decoded as UTF-8.
 */
package com.eltarix.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP reads.
 */
public final class HttpUtil {
	// Returns the page at url as text.
	public static String fetch(String url) throws IOException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		// The status code is not checked, so the body of an error response comes back as text just
		// like a successful page.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
