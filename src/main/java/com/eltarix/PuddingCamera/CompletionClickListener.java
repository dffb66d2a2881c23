package com.eltarix.PuddingCamera;

import android.view.View;

/**
 * The writer page's completion button: asks the page to hand its text, view setting and chosen
 * services over the bridge (getMessage, getViewAuth, getCk), which closes the screen.
 */
final class CompletionClickListener implements View.OnClickListener {
	final NewWebActivity activity;

	CompletionClickListener(NewWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.webView.loadUrl("javascript:complete()");
	}
}
