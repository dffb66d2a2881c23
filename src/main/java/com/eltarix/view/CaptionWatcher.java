/*
 * Shows how many of the 100 caption characters remain by rewriting the dialog's status text after
 * each edit; the other two callbacks do nothing.
 */
package com.eltarix.view;

import android.text.Editable;
import android.text.TextWatcher;

final class CaptionWatcher implements TextWatcher {

	final ShareDialog dialog;

	CaptionWatcher(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int len = s.length();
		// Example: a 37-character caption shows 63.
		dialog.statusText.setText(Integer.toString(100 - len));
	}

}
