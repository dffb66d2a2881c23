package com.eltarix.PuddingCamera;

/**
 * One queued tracker call: a custom page view (action holds the page) or an event.
 */
final class TrackingEvent {
	final boolean isCustom;
	final String action;
	final String category;
	final String label;
	final int value;

	TrackingEvent(String pageUrl) {
		this(true, null, pageUrl, null, 0);
	}

	TrackingEvent(String category, String action, String label, int value) {
		this(false, category, action, label, value);
	}

	private TrackingEvent(boolean isCustom, String category, String action, String label, int value) {
		this.isCustom = isCustom;
		this.category = category;
		this.action = action;
		this.label = label;
		this.value = value;
	}
}
