/*
 * Holds the handler, context and latest notices that a NewsInfoThread reads and writes;
 * getNewsInfo stores the context first and then starts that thread, so the thread sees it.
 */
package com.eltarix.PuddingCamera.Controller;

import android.content.Context;
import android.os.Handler;

import com.eltarix.PuddingCamera.Data.NewsNotices;

public class NewsController {
	
	NewsNotices mNewsNotice = null;
	Handler mNewsHandler = null;
	NewsInfoThread newsNotiThread = null;
	Context mContext = null;
	
	public NewsController(Handler handler){
		mNewsHandler = handler;
	}
	
	public void getNewsInfo(Context context){	
		mContext = context;
		NewsInfoThread thread = new NewsInfoThread(this);
		new Thread(thread).start();
	}

}
