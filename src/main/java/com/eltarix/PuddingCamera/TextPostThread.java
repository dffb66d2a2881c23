/*
 * Thread that sends one HttpRequester request with the given URL and name-value pairs and 0 as the
 * third argument; the supplied response handler deals with the reply.
 */
package com.eltarix.PuddingCamera;

import com.eltarix.PuddingCamera.network.HttpRequester;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;

/**
 * Posts the writer page's text for a photo that is already uploaded (its post number) off the UI
 * thread; the reply goes to the given response handler.
 */
final class TextPostThread extends Thread {
	final NewImageInfoActivity activity;
	final ResponseHandler<String> handler;
	final String url;
	final List<NameValuePair> pairs;

	TextPostThread(NewImageInfoActivity activity, ResponseHandler<String> handler, String url, List<NameValuePair> pairs) {
		this.activity = activity;
		this.handler = handler;
		this.url = url;
		this.pairs = pairs;
	}

	@Override
	public void run() {
		// This runs on the thread itself, so the caller must use start, not run, to keep the
		// request off its own thread.
		new HttpRequester(handler).performRequest(url, pairs, 0);
	}
}
