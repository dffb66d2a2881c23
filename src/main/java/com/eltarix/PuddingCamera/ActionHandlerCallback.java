package com.eltarix.PuddingCamera;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.Setting.LoginActivity;

/**
 * Upload (0) and send (1) from the old pager. Without a login the login page opens first (request
 * 1; its result sends the pending code again). Then the writer page opens for the text (request
 * 0): sending a photo that has its post number only posts the text (upload mode 2), anything else
 * uploads the photo (mode 1).
 */
final class ActionHandlerCallback implements Handler.Callback {
	final NewImageInfoActivity activity;

	ActionHandlerCallback(NewImageInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		activity.pendingCode = msg.what;
		if (AppPrefs.getLoginInfo(activity) == null) {
			activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
			return true;
		}
		AppConfig.postNo = GalleryDatabase.getInstance().getPostNo(activity.imageInfoId);
		AppConfig.uploadMode = (msg.what == 1 && AppConfig.postNo != null) ? 2 : 1;
		Intent writer = new Intent(activity, NewWebActivity.class);
		writer.putExtra("title", activity.getString(msg.what == 1 ? R.string.writer_title_send : R.string.writer_title_upload));
		writer.putExtra("url", AppConfig.writerUrl + "?action=" + msg.what);
		activity.startActivityForResult(writer, 0);
		return true;
	}
}
