/*
 * Process-wide singleton for the popular photo list. syncDataStart starts a
 * PopularityRequestThread, and its response arrives on loadHttpHandler.
 * PuddingToPopularityCallback then fills photoList and calls onDataResponse, which forwards
 * LOAD_SUCCESS or LOAD_FAILE to the handler given to setCallBackHandler.
 */
package com.eltarix.PuddingCamera.Data;

import android.os.Handler;

import com.eltarix.PuddingCamera.network.HttpRequester;

import java.util.ArrayList;

import org.apache.http.client.ResponseHandler;

public class PuddingToPopularityManager {

	public static final int LOAD_SUCCESS = 1;
	public static final int LOAD_FAILE = 2;
	
	private static PuddingToPopularityManager _instance = null;
	
	private Handler callbackHandler = null;
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that first calls
	 * getInstance, and that thread must have one.
	 */
	final Handler loadHttpHandler = new Handler(new PuddingToPopularityCallback(this));
	
	ArrayList<PuddingToPhoto> photoList = new ArrayList<PuddingToPhoto>();
	
	public static synchronized PuddingToPopularityManager getInstance() {
		if (_instance == null) {
			_instance = new PuddingToPopularityManager();
		}
		
		return _instance;
	}
	
	public static synchronized void Destroy() {
		if (_instance != null) {
			_instance.release();
		}
		_instance = null;
	}
	
	/**
	 * photoList is null afterwards, so later use of this object depends on a fresh instance from
	 * getInstance after Destroy.
	 */
	public void release() {
		photoList.clear();
		photoList = null;
		callbackHandler = null;
	}
	
	public void syncDataStart() {
		String popularityUrl = "http://service.photoshare.example/v1/photo/popular?svc=CA&count=36";
		// discardResponse is false for this request.
		performRequest(popularityUrl, false);
	}
	
	public ArrayList<PuddingToPhoto> getPhotoList() {
		return photoList;
	}
	
	public boolean isSyncData() {
		boolean bRet = false;
		
		if (photoList.isEmpty() == false)
			bRet = true;
		
		return bRet;
	}

	public void setCallBackHandler(Handler handler) {
		callbackHandler = handler;
	}
	
	public void onDataResponse(int state) {
		if (callbackHandler != null) {
			callbackHandler.sendEmptyMessage(state);
		}
	}
	
	private void performRequest(String url, boolean discardResponse) {

		if (loadHttpHandler != null) {
			ResponseHandler<String> handler = HttpRequester.createHandler(loadHttpHandler, 1, "pudding_to", discardResponse);
			new PopularityRequestThread(this, handler, url).start();
		}
	}
}
