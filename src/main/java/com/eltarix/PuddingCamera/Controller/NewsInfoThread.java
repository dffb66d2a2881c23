/*
 * Background task that fetches notices through NewsApi with the controller's context, stores them
 * on the controller, and posts to the controller's handler either what 1000 with the notices or
 * what -1000 with the network exception.
 */
package com.eltarix.PuddingCamera.Controller;

import android.os.Message;

import com.eltarix.PuddingCamera.Exception.PuddingCameraNetException;
import com.eltarix.PuddingCamera.api.NewsApi;

public class NewsInfoThread implements Runnable{

	final NewsController controller;
	public NewsInfoThread(NewsController controller){
		this.controller = controller;
	}
	
	@Override
	public void run() {
		try {
			controller.mNewsNotice = NewsApi.GetNewsInfo(controller.mContext);
			Message msg = controller.mNewsHandler.obtainMessage();
			msg.what = 1000;
			msg.obj = controller.mNewsNotice;
			controller.mNewsHandler.sendMessage(msg);

		} catch (PuddingCameraNetException ex) {
			Message msg = controller.mNewsHandler.obtainMessage();
			msg.what = -1000;
			msg.obj = ex;
			controller.mNewsHandler.sendMessage(msg);
		}
	}
}
