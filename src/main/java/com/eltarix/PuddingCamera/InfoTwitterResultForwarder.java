/*
 * Maps a Twitter result onto the share codes: code 1 forwards success (1) to popupHandler, and any
 * other code forwards failure (2).
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

final class InfoTwitterResultForwarder implements Handler.Callback {
	final GalleryInfoActivity activity;
	
	InfoTwitterResultForwarder(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			this.activity.popupHandler.sendEmptyMessage(1);
		} else {
			this.activity.popupHandler.sendEmptyMessage(2);
		}
		return false;
	}
	
}
