/*
 * Stand-in for the analytics SDK's tracker class (obfuscated name "e"), which no registry
 * serves. It keeps what it is given in memory and sends nothing anywhere.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class e {
	private static e instance;

	/** What the app has tracked since start: "page:<url>" and "event:<category>,<action>,<label>,<value>". */
	public final List<String> records = new ArrayList<String>();
	public boolean started;

	public static synchronized e a() {
		if (instance == null) {
			instance = new e();
		}
		return instance;
	}

	/** Starts a session for the given account id. */
	public synchronized void a(String accountId, int dispatchPeriod, Context context) {
		started = true;
	}

	/** Page view. */
	public synchronized void a(String pageUrl) {
		records.add("page:" + pageUrl);
	}

	/** Event. */
	public synchronized void a(String category, String action, String label, int value) {
		records.add("event:" + category + "," + action + "," + label + "," + value);
	}

	/** Stops the session. */
	public synchronized void b() {
		started = false;
	}

	/** Dispatch: nothing leaves the device. */
	public synchronized boolean d() {
		return true;
	}
}
