/*
 * Stand-in for the analytics SDK's tracker class, GoogleAnalyticsTracker, which no registry
 * serves. It keeps what it is given in memory and sends nothing anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance;

	/** What the app has tracked since start: "page:<url>" and "event:<category>,<action>,<label>,<value>". */
	public final List<String> records = new ArrayList<String>();
	public boolean started;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	/** Starts a session for the given account id. */
	public synchronized void start(String accountId, int dispatchPeriod, Context context) {
		started = true;
	}

	/** Page view. */
	public synchronized void trackPageView(String pageUrl) {
		records.add("page:" + pageUrl);
	}

	/** Event. */
	public synchronized void trackEvent(String category, String action, String label, int value) {
		records.add("event:" + category + "," + action + "," + label + "," + value);
	}

	/** Stops the session. */
	public synchronized void stop() {
		started = false;
	}

	/** Dispatch: nothing leaves the device. */
	public synchronized boolean dispatch() {
		return true;
	}
}
