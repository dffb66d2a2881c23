package com.eltarix.PuddingCamera.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.google.ads.c;
import com.google.ads.f;
import com.eltarix.PuddingCamera.R;

/**
 * Hosts one banner view inside the activity's ads_frame container; the banner size is chosen from
 * the orientation when the view is built.
 */
public final class AdBanner {
	private Activity activity = null;
	private AdView adView = null;
	private ViewGroup adsFrame = null;

	public AdBanner(Activity activity) {
		this.activity = activity;
	
		// Landscape selects f.c; every other orientation value, including undefined, selects f.a.
		final f orientationSize = 
				(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ?
				f.c : f.a;
		
		adView = new AdView(activity, orientationSize, "YOUR_AD_UNIT_ID");
		adsFrame = (ViewGroup) activity.findViewById(R.id.ads_frame);
		adsFrame.addView(adView);
		
		c request = new c();
		adView.a(request);
	}
	
	/**
	 * The size cannot change on an existing view, so the old banner is released and removed and a
	 * new one is built and requested.
	 */
	public final void refresh(int orientation) {
		final f orientationSize = (orientation == Configuration.ORIENTATION_LANDSCAPE) ?
				f.c : f.a;
		
		if(adView != null) {
			adView.b();
			adsFrame.removeView(adView);
			adView = null;
		}
		
		adView = new AdView(activity, orientationSize, "YOUR_AD_UNIT_ID");
		c request = new c();
		adView.a(request);
		adsFrame.addView(adView);
	}
	
	/**
	 * The banner is released through b() before the frame drops its children, and the activity
	 * reference is cleared first.
	 */
	public final void destroy() {
		this.activity = null;
		adView.b();
		adView = null;
		adsFrame.removeAllViews();
	}
	
}
