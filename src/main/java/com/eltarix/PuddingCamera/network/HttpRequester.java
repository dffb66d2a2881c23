/*
 * Sends HTTP requests through Apache HttpClient and reports every outcome to the one
 * ResponseHandler given at construction. performRequest builds a POST, GET, PUT or DELETE from a
 * URL and name/value pairs. performGetRequest builds a GET from a complete URL string. Both pass
 * the request to executeRequest, which runs it synchronously on the calling thread. A cancel flag,
 * set by cancel() from any thread, is tested and cleared just before sending, and a cancelled
 * request reaches no handler. If execution throws, a synthetic 500 response carrying the exception
 * message goes to the same handler, so failures arrive the same way as results.
 */
package com.eltarix.PuddingCamera.network;

import android.os.Handler;

import com.eltarix.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpRequester {

	// ===========================================================
	// Fields
	// ===========================================================

	final private ResponseHandler<String> responseHandler; 

	/**
	 * Written by cancel() without a lock and read and cleared under the lock in consumeCancelled;
	 * volatile makes the write visible across threads.
	 */
	private volatile boolean cancelled = false; 

	// ===========================================================
	// Constructors
	// ===========================================================	

	public HttpRequester(ResponseHandler<String> _responseHandler) {
		super();

		this.responseHandler = _responseHandler;
	}

	// ===========================================================
	// Cancellation
	// ===========================================================

	public final void cancel() {
		// This does not interrupt a request already inside client.execute. The flag stays set
		// until the next executeRequest consumes it, so a cancel made while idle drops the next
		// request.
		cancelled = true; 
	}

	// Returns whether a cancel was requested and clears the flag.
	private final synchronized boolean consumeCancelled() {
		// The method is synchronized so that testing and clearing the flag is one step, and only
		// one caller sees true for each cancel.
		if (cancelled) { 
			cancelled = false; 
			return true; 
		} 
		return false; 
	} 

	// ===========================================================
	// Methods
	// ===========================================================

	// Common HTPConnection Method performer
	public final void performRequest(String url, List<NameValuePair> pairs, int iMethodType) {

		Logger.logDebugTagged("HTTPNET", "performRequest-1");


		// Create  HTTP parameters and set connection timeout and socket timeout.
		BasicHttpParams params = new BasicHttpParams(); 
		// Timeouts are in milliseconds: 3 s to connect, and at most 5 s of waiting for data once
		// connected.
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);

		// A new client is built for each call, so no connections or cookies are shared between
		// requests.
		DefaultHttpClient client = new DefaultHttpClient(params);

		HttpRequestBase method=null;

		// Any type other than 0 to 3 leaves method null, so nothing is sent and the handler is
		// never called.
		switch (iMethodType) { //  HTTP method type set  (POST, GET, PUT, DELETE)
		case 0: // HTTP Post
			method = new HttpPost(url);
			// Pairs go into the body form-encoded, for example a=1&b=x%26y.
			if(pairs != null) {
				try {
					((HttpPost)method).setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// On an encoding failure the POST is still sent, without a body.
					e.printStackTrace();
				}
			}

			Logger.logDebugTagged("HTTPNET", "performRequest-POST:"+url);
			break;

		case 1: // HTTP Get
			String url_Get = url;

			if (pairs != null) {
				// The leading dummy pair lets every real pair be added with "&". Names and values
				// are URL-encoded as UTF-8. Example: a=1, b=x&y gives url?dumy=1&a=1&b=x%26y.
				url_Get = url+"?dumy=1";
				try {
					for (NameValuePair param : pairs) {
						// URLEncoder turns a space into "+".
						url_Get += "&"+ URLEncoder.encode(param.getName(), "UTF-8") +"="+URLEncoder.encode(param.getValue(), "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					// If encoding fails partway, the URL keeps only the pairs appended before the
					// failure.
					e.printStackTrace();
				}
			}

			method = new HttpGet(url_Get);
			Logger.logDebugTagged("HTTPNET", "performRequest-GET:"+url_Get);
			break;

		case 2: // HTTP Put 
			method = new HttpPut(url);

			if(pairs != null) {
				try {
					((HttpPut)method).setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			Logger.logDebugTagged("HTTPNET", "performRequest-PUT:"+url);
			break;

		case 3: // HTTP Delete 
			// DELETE ignores pairs and sends no body or query.
			method = new HttpDelete(url);

			Logger.logDebugTagged("HTTPNET", "performRequest-DELETE:"+url);
			break;
		}


		// This empties the caller's list for every method type, so the list must be modifiable and
		// its contents are gone after the call.
		if(pairs != null) {
			//Clean up pairs list for the memory
			pairs.clear();
		}

		if (method != null) {
			method.setHeader("Connection","keep-alive");
			// This header is set even on GET and DELETE, which carry no body.
			method.setHeader("Content-Type","application/x-www-form-urlencoded");
			method.setHeader("User-Agent", "Android");


			executeRequest(client, method); // do HttpConnection.
		}
	}

	// Performs a GET request on queryString; url is not used.
	public final void performGetRequest(String url, String queryString ) {
		Logger.logDebugTagged("HTTPNET", "performRequest-2");

		BasicHttpParams params = new BasicHttpParams(); 
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		DefaultHttpClient client = new DefaultHttpClient(params);

		// The whole request URL comes from queryString.
		HttpRequestBase method= new HttpGet(queryString);
		method.setHeader("Connection","keep-alive");
		method.setHeader("Content-Type","application/x-www-form-urlencoded");
		method.setHeader("User-Agent", "Android");

		Logger.logDebugTagged("HTTPNET", "performRequest-:"+queryString);
		executeRequest(client, method); // do HttpConnection.
	}

	private void executeRequest(HttpClient client, HttpRequestBase method) {

		if (!consumeCancelled()) { 

			// The synthetic error has status 500 and no entity, so MessageResponseHandler takes
			// its empty-entity path and reports "Error - " plus this reason phrase.
			BasicHttpResponse response = new BasicHttpResponse(new ProtocolVersion("HTTP_ERROR", 1, 1), 500, "ERROR");

			try { 
				// The second check catches a cancel that arrives between the first check and
				// sending.
				if (!consumeCancelled()) {
					Logger.logDebugTagged("HTTPNET", "client.getParams():"+client.getParams());
					Logger.logDebugTagged("HTTPNET", "method.getURI():"+method.getURI());
					Logger.logDebugTagged("HTTPNET", "method.getMethod():"+method.getMethod());

					// The handler's return value is dropped, so results must be delivered by the
					// handler itself. Exceptions thrown by the handler during execute also land in
					// the catch below.
					client.execute(method, this.responseHandler); // Request Processing.
					Logger.logDebugTagged("HTTPNET", "request completed");
				} 
			} catch (Exception ex) { 
				Logger.logTagged("HTTPNET", ex.getMessage());

				response.setReasonPhrase(ex.getMessage());

				try { 					
					// This call has its own try, so a failure while reporting the error is only
					// logged.
					responseHandler.handleResponse(response); 
				} catch (Exception e) { 
					Logger.logTagged("HTTPNET", "HTTP ERROR : "+ e.getMessage());
				} 
			} 
		}
	}	


	// Creates a response handler that posts the result to mHandler as a Message.
	public static ResponseHandler<String> createHandler(Handler mHandler, int msgId, String actionType, boolean discardResponse) {

		// When discardResponse is true, the handler sends no message.
		return new MessageResponseHandler(discardResponse, mHandler, actionType, msgId);
	}


	/**
	 * Lines are joined without separators, so "a\nb" becomes "ab". Bytes are decoded with the
	 * platform default charset, and closing the reader also closes the stream.
	 */
	public static String readStream(InputStream is) throws IOException {

		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		StringBuilder builder = new StringBuilder();

		String line = null;
		while ((line = br.readLine()) != null) {
			builder.append(line);
		}

		isr.close();
		br.close();

		return builder.toString();
	}

}
