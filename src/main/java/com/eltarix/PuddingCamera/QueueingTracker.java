/*
 * Wraps a GoogleAnalyticsTracker so that page views and events are either sent at once or, while
 * queueing is on, added to a pending list. Each addition starts an EventDispatchTask when
 * dispatching is false. That task shares the pending, dispatching and batch fields through package
 * access. When statistics are on, each direct send is timed with uptimeMillis and the elapsed
 * milliseconds are added to TrackingStatistics.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;

public final class QueueingTracker {
	/**
	 * A null value means timing is off; setStatisticsEnabled creates or drops this object.
	 */
	TrackingStatistics statistics = null;

	private boolean queueing = false;
	/**
	 * Adding to this list and checking dispatching happen under this list's own lock.
	 */
	final ArrayList<TrackingEvent> pending = new ArrayList<TrackingEvent>();

	boolean dispatching = false;
	TrackingEvent[] batch = null;

	final GoogleAnalyticsTracker tracker;

	// Sends a page view right away, timing the call when statistics are enabled
	static void trackPageViewDirect(QueueingTracker owner, String pageUrl) {
		if (owner.statistics == null) {
			owner.tracker.trackPageView(pageUrl);
		} else {
			long start = SystemClock.uptimeMillis();
			owner.tracker.trackPageView(pageUrl);
			// For example, a start of 1000 and an end of 1012 record 12 ms.
			long elapsed = SystemClock.uptimeMillis() - start;
			owner.statistics.add(elapsed);
		}
	}

	public QueueingTracker(GoogleAnalyticsTracker tracker) {
		if (tracker == null) {
			throw new IllegalArgumentException("null tracker");
		}
		this.tracker = tracker;
	}

	public final void start(String accountId, int dispatchPeriod, Context context) {
		tracker.start(accountId, dispatchPeriod, context);
	}

	public final void dispatch() {
		tracker.dispatch();
	}

	public final void stop() {
		tracker.stop();
	}
	
	public final void setStatisticsEnabled(boolean flag) {
		// The code acts only when the state changes, so enabling twice keeps the statistics
		// already gathered.
		if (flag != (statistics != null)) {
			statistics = flag ? new TrackingStatistics() : null;
		}
	}

	public final boolean hasStatistics() {
		return statistics != null;
	}

	public final TrackingStatistics getStatistics() {
		if (statistics == null) {
			// With statistics off, this throws, so callers check hasStatistics first.
			throw new IllegalStateException("No statistics gathered");
		}
		return statistics;
	}

	public final void setQueueing(boolean flag) {
		queueing = flag;
	}

	public final boolean isQueueing() {
		return queueing;
	}

	public final void trackPageView(String pageUrl) {
		// While queueing is on, the event is only added to the list here; the dispatch task sends
		// it later.
		if (queueing) {
			enqueue(new TrackingEvent(pageUrl));
		} else {
			trackPageViewDirect(this, pageUrl);
		}
	}

	public final void trackEvent(String category, String action, String label, int value) {
		if (queueing) {
			enqueue(new TrackingEvent(category, action, label, value));
		} else {
			trackEventDirect(category, action, label, value);
		}
	}

	private void enqueue(TrackingEvent event) {
		synchronized (pending) {
			pending.add(event);
			// While dispatching is true, no new task is started, and the event waits in pending.
			if (!dispatching) {
				new EventDispatchTask(this).execute(new Void[0]);
			}
		}
	}

	final void sendPageView(String pageUrl) {
		trackPageViewDirect(this, pageUrl);
	}

	final void trackEventDirect(String category, String action, String label, int value) {
		if (statistics == null) {
			this.tracker.trackEvent(category, action, label, value);
		} else {
			long start = SystemClock.uptimeMillis();
			this.tracker.trackEvent(category, action, label, value);
			long end = SystemClock.uptimeMillis();
			// For example, a call taking 7 ms adds 7 to the statistics.
			statistics.add(end - start);
		}
	}
}
