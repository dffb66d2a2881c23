package com.eltarix.PuddingCamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.eltarix.PuddingCamera.SNS.Facebook.AsyncFacebookRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Reads the current photo, re-encodes it and hands the upload to the async runner. The listener
 * reports the outcome, or the task itself when the photo cannot be read.
 */
final class InfoFacebookUploadTask implements Runnable {
	final GalleryInfoActivity activity;
	
	InfoFacebookUploadTask(GalleryInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		byte[] data = null;

		try {
			Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(this.activity.currentItem.getPath()));

			// A file that is no image decodes to null and leaves data null.
			if (bm != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Re-encodes as JPEG at quality 70 whatever the source format.
				bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
				data = baos.toByteArray();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// A missing file or one that is no image fails the share (message 2) and sends nothing.
		if (data == null) {
			this.activity.popupHandler.sendEmptyMessage(2);
			return;
		}

		Bundle params = new Bundle();
		params.putString("method", "photos.upload");
		params.putByteArray("picture", data);
		// The caption is the share text taken from the share message.
		params.putString("caption", this.activity.currentPath);

		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(this.activity.facebook);
		AsyncFacebookRunner.RequestListener listener = new InfoFacebookUploadListener(this);
		mAsyncRunner.request(null, params, "POST", listener, null);
	}
	
}
