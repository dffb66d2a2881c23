package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.eltarix.PuddingCamera.gallery.PageListener;

/**
 * The old pager's events: a page selected (message 0, its index in arg1) shows that photo's
 * labels; a tap on the pager (message 1) toggles the header and footer. It listens to the pager
 * and sees its touches before the pager does.
 */
final class PageHandlerCallback extends GestureDetector.SimpleOnGestureListener
		implements Handler.Callback, PageListener, View.OnTouchListener {
	final NewImageInfoActivity activity;
	private final GestureDetector taps = new GestureDetector(this);

	PageHandlerCallback(NewImageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			AppConfig.currentPos = msg.arg1;
			activity.loadCurrentItem();
		} else if (msg.what == 1) {
			activity.toggleInfoVisibility();
		}
		return true;
	}

	public void onPageSelected(int index) {
		activity.pageHandler.obtainMessage(0, index, 0).sendToTarget();
	}

	public void onScrollStateChanged(int state) {
	}

	public boolean onTouch(View view, MotionEvent event) {
		taps.onTouchEvent(event);
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		activity.pageHandler.sendEmptyMessage(1);
		return false;
	}
}
