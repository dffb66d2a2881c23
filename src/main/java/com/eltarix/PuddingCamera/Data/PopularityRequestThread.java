/*
 * Thread that sends one GET request for the given URL through HttpRequester with the prepared
 * ResponseHandler. It is skipped only when the manager's loadHttpHandler is null, and that field
 * is final and initialized at construction.
 */
package com.eltarix.PuddingCamera.Data;

import com.eltarix.PuddingCamera.network.HttpRequester;

import org.apache.http.client.ResponseHandler;

 class PopularityRequestThread extends Thread {
	final PuddingToPopularityManager manager;
	final ResponseHandler responseHandler;
	final String url;
	PopularityRequestThread(PuddingToPopularityManager manager, ResponseHandler responseHandler, String url) {
		this.manager = manager;
		this.responseHandler = responseHandler;
		this.url = url;
	}
	
	@Override
	public void run() {
		if (manager.loadHttpHandler != null) {
			HttpRequester httpTask = new HttpRequester(responseHandler);
			httpTask.performGetRequest("application/x-www-form-urlencoded", url);
		}
	}
	
}
