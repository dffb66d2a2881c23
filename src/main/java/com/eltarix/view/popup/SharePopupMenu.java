/*
 * Focusable popup that wires its share target buttons to itself and appears directly above the
 * anchor view. A tap on a target is reported through the handler set with setHandler, and the
 * popup then closes.
 */
package com.eltarix.view.popup;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.eltarix.PuddingCamera.R;

/**
 * The share menu over the footer's share button. A tap on one of its share targets sends
 * message 2 with the target's view id in arg1 to the handler, and closes the menu.
 */
public final class SharePopupMenu extends PopupWindow implements View.OnClickListener {
	private static final int[] TARGETS = { R.id.share_pudding, R.id.share_facebook, R.id.share_twitter,
			R.id.share_tumblr, R.id.share_email };

	private final View anchor;
	private Handler handler;

	public SharePopupMenu(View anchor, int layoutId) {
		// The final true makes the popup focusable, so it takes key events such as Back while it
		// is shown.
		super(LayoutInflater.from(anchor.getContext()).inflate(layoutId, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.anchor = anchor;
		// A PopupWindow closes on touches outside it only when it has a background drawable; a
		// transparent ColorDrawable satisfies that without showing anything.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		for (int id : TARGETS) {
			View target = getContentView().findViewById(id);
			// Ids that are missing from the inflated layout are skipped, so a layout can offer
			// only some of the targets.
			if (target != null) {
				target.setOnClickListener(this);
			}
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void show() {
		View content = getContentView();
		// Measuring with UNSPECIFIED gives the popup's natural height before it is shown, since it
		// has not been laid out yet.
		content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// showAsDropDown places the popup under the anchor's bottom edge. Moving it up by the
		// anchor height plus the popup height puts its bottom edge on the anchor's top edge: an
		// anchor of 60 and a popup of 200 give an offset of -260.
		showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
	}

	@Override
	public void onClick(View v) {
		// Without a handler the tap only closes the menu.
		if (handler != null) {
			handler.obtainMessage(2, v.getId(), 0).sendToTarget();
		}
		dismiss();
	}
}
