/*
 * Runs one HTTP GET for PopularPhotos off the calling thread, sending the form content type and
 * giving the response to the ResponseHandler the owner built. The request is skipped if the
 * owner's handler is null.
 */
package com.eltarix.PuddingCamera.model;

import org.apache.http.client.ResponseHandler;

import com.eltarix.PuddingCamera.network.HttpRequester;

final class FetchThread extends Thread {
	final PopularPhotos owner;
	final ResponseHandler responseHandler;
	final String url;
	
	FetchThread(PopularPhotos owner, ResponseHandler responseHandler, String url) {
		super();
		this.owner = owner;
		this.responseHandler = responseHandler;
		this.url = url;
	}
	
	@Override
	public final void run() {
		if(owner.handler != null) {
			final HttpRequester request = new HttpRequester(responseHandler);
			request.performGetRequest("application/x-www-form-urlencoded", url);
		}
	}
}
