/*
 * Finishes the info activity on message 99 and ignores every other code.
 */
package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

final class InfoCloseHandler implements Handler.Callback {
	final GalleryInfoActivity activity;
	
	InfoCloseHandler(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 99) {
			this.activity.finish();
		}
		return false;
	}
	
}
