/*
 * On submit, sends the caption text to the dialog's handler, using the share target id as the
 * message's what. Once dismiss clears the handler, clicks do nothing.
 */
package com.eltarix.view;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

	final ShareDialog dialog;
	final int shareType;

	SubmitClickListener(ShareDialog dialog, int shareType) {
		this.dialog = dialog;
		this.shareType = shareType;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.handler != null) {
			dialog.handler.obtainMessage(shareType, dialog.captionInput.getText().toString()).sendToTarget();
		}
	}

}
