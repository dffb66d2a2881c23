/*
 * Keeps one lazily created instance that fetches popular photo references on a FetchThread. The
 * reply comes back through handler, whose ResponseCallback fills photos and calls sendMessage with
 * 1 on success or 2 on error. sendMessage forwards the code to the callback Handler, if one is
 * set. release clears the instance, so the next getInstance builds a new one.
 */
package com.eltarix.PuddingCamera.model;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.client.ResponseHandler;

import com.eltarix.PuddingCamera.network.HttpRequester;

public final class PopularPhotos {
	private static final String POPULAR_BASE_URL = "http://service.photos.example/v1/photo/popular?svc=CA&count=36";
	private static PopularPhotos instance = null;
	private Handler callback = null;
	/**
	 * Created with the instance and bound to that thread's looper, so getInstance must first run
	 * on a thread that has one.
	 */
	final Handler handler = new Handler(new ResponseCallback(this));
	ArrayList<PhotoRef> photos = new ArrayList<PhotoRef>();

	public static synchronized PopularPhotos getInstance() {
		if(instance == null)
			instance = new PopularPhotos();
		
		return instance;
	}
	
	public static synchronized void release() {
		if(instance != null)
			instance.clear();
		
		instance = null;
	}
	
	public final void clear() {
		photos.clear();
		// After this photos is null; release drops the instance, so getInstance then starts with a
		// new list.
		photos = null;
		callback = null;
	}
	
	public final void fetch() {
		if(handler != null) {
			final ResponseHandler<String> responseHandler = 
					HttpRequester.createHandler(handler, 1, "pudding_to", false);
			
			final Thread fetchThread = new FetchThread(this, responseHandler, POPULAR_BASE_URL);
			fetchThread.start();
		}
	}
	
	public final ArrayList<PhotoRef> getPhotos() {
		return photos;
	}
	
	public final boolean hasPhotos() {
		return (photos.isEmpty()) ? false : true;
	}
	
	public final void setCallback(Handler callback) {
		this.callback = callback;
	}
	
	public final void sendMessage(int opcode) {			
		if(this.callback != null)
			this.callback.sendEmptyMessage(opcode);
	}
	
}
