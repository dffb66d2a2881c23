package com.eltarix.PuddingCamera;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eltarix.util.DialogUtils;

/**
 * Message 0 says the share dialog closed, and 1 and 2 end an upload. Any other code is a
 * share-target view id, with the caption in obj.
 */
final class GalleryShareHandler implements Handler.Callback {
	final GalleryActivity activity;
	
	GalleryShareHandler(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			// The share dialog has closed: it is no longer showing, and the closed dialog is dropped
			// so that nothing dismisses it a second time.
			activity.popupShowing = false;
			activity.popupWindow = null;
		} else if (msg.what == 1) {
			this.activity.loadThread = null;
			// The progress dialog is the one shown when an upload starts in the last branch.
			this.activity.dismissDialog(GalleryActivity.DIALOG_PROGRESS);

			// The popup may never have been created, or may already be hidden.
			if ((this.activity.popupWindow != null) && (this.activity.popupShowing)) {
				this.activity.popupWindow.dismiss();
			}

			Toast.makeText(this.activity.getApplicationContext(), "Succeed", Toast.LENGTH_LONG).show();

			// Acts as a tap on the edit button once the share succeeds.
			this.activity.onClick(this.activity.editButton);

			AnalyticsTracker.getInstance().trackPage(1017);
		} else if (msg.what == 2) {
			this.activity.loadThread = null;
			this.activity.dismissDialog(GalleryActivity.DIALOG_PROGRESS);

			String message = this.activity.getResources().getString(R.string.gallery_share_error);
			DialogUtils.showMessageDialog(this.activity, message);
		} else {
			this.activity.showDialog(GalleryActivity.DIALOG_PROGRESS);

			// obj must be non-null here or toString throws.
			this.activity.selectedPath = msg.obj.toString();
			// An id matching no case still shows the progress dialog but starts no thread.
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

			AnalyticsTracker.getInstance().trackPage(1016);
		}
		return false;
	}
	
}
