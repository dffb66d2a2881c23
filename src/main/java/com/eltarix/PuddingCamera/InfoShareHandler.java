package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eltarix.util.DialogUtils;

/**
 * Uses the same codes as GalleryShareHandler: 0 is the dialog closing, 1 is success and 2 is
 * failure. Any other code is a share-target view id, with the caption in obj.
 */
final class InfoShareHandler implements Handler.Callback {
	final GalleryInfoActivity activity;
	
	InfoShareHandler(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			// The share dialog has closed: it is no longer showing, and the closed dialog is dropped
			// so that nothing dismisses it a second time.
			this.activity.popupShowing = false;
			this.activity.popupWindow = null;
		} else if (msg.what == 1) {
			this.activity.loadThread = null;
			this.activity.dismissDialog(256);

			if ((this.activity.popupWindow != null) && (this.activity.popupShowing)) {
				this.activity.popupWindow.dismiss();
			}

			// On success the overlay is reset rather than the edit button being tapped.
			this.activity.overlayManager.dismissPopupAndHide();
			Toast.makeText(this.activity.getApplicationContext(), "Success", Toast.LENGTH_LONG).show();

			AnalyticsTracker.getInstance().trackPage(1017);
		} else if (msg.what == 2) {
			this.activity.loadThread = null;
			this.activity.dismissDialog(256);

			String message = this.activity.getResources().getString(R.string.gallery_info_share_error);
			DialogUtils.showMessageDialog(this.activity, message);
		} else {
			this.activity.showDialog(256);

			// Tracked before any thread starts, even for an id matching no case.
			AnalyticsTracker.getInstance().trackPage(1016);
			// obj must be non-null here or toString throws.
			this.activity.currentPath = msg.obj.toString();
			switch (msg.what) {
			case R.id.share_facebook:
				this.activity.loadThread = new Thread(this.activity.facebookTask, "Facebook");
				this.activity.loadThread.start();
				break;
			case R.id.share_twitter:
				this.activity.loadThread = new Thread(this.activity.twitterTask, "Twitter");
				this.activity.loadThread.start();
				break;
			case R.id.share_tumblr:
				this.activity.loadThread = new Thread(this.activity.tumblrTask, "Tumblr");
				this.activity.loadThread.start();
				break;
			}
		}
		return false;
	}
	
}
