/*
 * Reports the result of the upload started by InfoFacebookUploadTask to the info view's
 * popupHandler. Completion sends message 1, and each of the four failure callbacks sends message
 * 2. The exception and state arguments are ignored, so every failure is handled alike.
 */
package com.eltarix.PuddingCamera;

import com.eltarix.PuddingCamera.SNS.Facebook.AsyncFacebookRunner;
import com.eltarix.PuddingCamera.SNS.Facebook.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class InfoFacebookUploadListener implements AsyncFacebookRunner.RequestListener {
	final InfoFacebookUploadTask task;
	
	InfoFacebookUploadListener(InfoFacebookUploadTask task) {
		this.task = task;
	}

	@Override
	public final void onMalformedURLException(MalformedURLException exception,
			final Object state) {
		this.task.activity.popupHandler.sendEmptyMessage(2);
	}

	@Override
	public final void onIOException(IOException exception, final Object state) {
		this.task.activity.popupHandler.sendEmptyMessage(2);
	}

	@Override
	public final void onFileNotFoundException(FileNotFoundException exception,
			final Object state) {
		this.task.activity.popupHandler.sendEmptyMessage(2);
	}

	@Override
	public final void onFacebookError(FacebookError exception, final Object state) {
		this.task.activity.popupHandler.sendEmptyMessage(2);
	}

	@Override
	public final void onComplete(final String response, final Object state) {
		// Only this callback means success, and the response body is not checked.
		this.task.activity.popupHandler.sendEmptyMessage(1);
	}
	
}
