/*
 * Stand-in for the ads SDK's banner view, which no registry serves. It is a plain empty view
 * of the banner's size; it asks no server for an ad and shows none.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private final AdSize size;
	private AdRequest request;

	/**
	 * adUnitId is ignored; the SDK's AdView requests ads for that unit.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
	}

	/** Load an ad for the request: the stand-in only keeps it. */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void destroy() {
		request = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}
}
