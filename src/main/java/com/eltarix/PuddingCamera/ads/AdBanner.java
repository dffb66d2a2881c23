/*
 * Places a banner ad in the activity's ads_frame container, sized by screen orientation, and
 * requests an ad for it right away. The constructor finds ads_frame with findViewById, so the
 * activity's content view must already contain it. refresh replaces the banner with a new one for
 * a given orientation, and destroy releases it; both reuse the frame and activity kept from
 * construction.
 */
package com.eltarix.PuddingCamera.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.eltarix.PuddingCamera.R;

public final class AdBanner {
	private Activity activity = null;
	private AdView adView = null;
	private ViewGroup adsFrame = null;

	public AdBanner(Activity activity) {
		this.activity = activity;
	
		// Landscape selects IAB_BANNER; every other orientation value, including undefined, selects BANNER.
		final AdSize orientationSize = 
				(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
				AdSize.IAB_BANNER : AdSize.BANNER;
		
		adView = new AdView(activity, orientationSize, "YOUR_AD_UNIT_ID");
		adsFrame = (ViewGroup) activity.findViewById(R.id.ads_frame);
		adsFrame.addView(adView);
		
		AdRequest request = new AdRequest();
		adView.loadAd(request);
	}
	
	/**
	 * The size comes from the orientation argument, not the current configuration. The old banner
	 * is destroyed and detached before the new one is built. The new one is added to the frame
	 * after its load request is made.
	 */
	public final void refresh(int orientation) {
		final AdSize orientationSize = (orientation == Configuration.ORIENTATION_LANDSCAPE) ?
				AdSize.IAB_BANNER : AdSize.BANNER;
		
		if(adView != null) {
			adView.destroy();
			adsFrame.removeView(adView);
			adView = null;
		}
		
		adView = new AdView(activity, orientationSize, "YOUR_AD_UNIT_ID");
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		adsFrame.addView(adView);
	}
	
	/**
	 * The banner is released through destroy() before the frame drops its children, and the activity
	 * reference is cleared first.
	 */
	public final void destroy() {
		this.activity = null;
		adView.destroy();
		// adView is left null here, so this method expects to run only once per banner.
		adView = null;
		adsFrame.removeAllViews();
	}
	
}
