package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Lays out the old pager once LoadThread has read the photos.
 */
final class ListHandlerCallback implements Handler.Callback {
	final NewImageInfoActivity activity;

	ListHandlerCallback(NewImageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.initPageLayout((ArrayList) msg.obj);
		return true;
	}
}
