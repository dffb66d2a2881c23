/*
 * Immutable record of one tracker call; each public constructor fixes isPageView and leaves the
 * fields that its kind does not use null or 0.
 */
package com.eltarix.PuddingCamera;

/**
 * One queued tracker call: a page view (action holds the page) or an event.
 */
final class TrackingEvent {
	final boolean isPageView;
	final String action;
	final String category;
	final String label;
	final int value;

	TrackingEvent(String pageUrl) {
		// The page URL goes into action; category, label and value stay null, null and 0.
		this(true, null, pageUrl, null, 0);
	}

	TrackingEvent(String category, String action, String label, int value) {
		// The private constructor takes category before action, in the same order as this call.
		this(false, category, action, label, value);
	}

	private TrackingEvent(boolean isPageView, String category, String action, String label, int value) {
		this.isPageView = isPageView;
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}
}
