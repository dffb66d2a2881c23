/*
 * Sends queued tracking events from a background thread.
 */
package com.eltarix.PuddingCamera;

import android.os.AsyncTask;

import java.util.Arrays;

/**
 * Background task that drains the tracker's pending events.
 */
final class EventDispatchTask extends AsyncTask {

    final QueueingTracker tracker;

    EventDispatchTask(QueueingTracker tracker)
    {
        super();
        this.tracker = tracker;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return drainQueue();
    }

    private Void drainQueue()
    {
        synchronized (tracker.pending) {
        // The dispatching flag lets only one drain run at a time, and a second task returns at
        // once.
        if (tracker.dispatching)
            return null;
        tracker.dispatching = true;
        }
        try {
        int i = 0;
        do{
            synchronized (tracker.pending) {
            i = tracker.pending.size();
            if (i == 0) {
                return null;
            }
            // The batch array is reused and only grows.
            if (tracker.batch == null || tracker.batch.length < i) {
                tracker.batch = new TrackingEvent[tracker.pending.size()];
            }
            // Events are copied and the queue cleared under the lock, so events added while
            // sending are picked up on the next loop pass.
            tracker.pending.toArray(tracker.batch);
            tracker.pending.clear();
            }
            for (int j = 0; j < i; j++) {
                TrackingEvent trackingevent = tracker.batch[j];
                if (trackingevent.isPageView) {
                    tracker.sendPageView(trackingevent.action);
                } else {
                    tracker.trackEventDirect(trackingevent.category, trackingevent.action, trackingevent.label, trackingevent.value);
                }
            }
            // Nulls the sent entries so the reused array does not keep old events.
            Arrays.fill(tracker.batch, null);
        } while (true);
        } finally {
            // The flag is reset on return or exception, allowing a later task to drain.
            synchronized (tracker.pending) {
                tracker.dispatching = false;
            }
        }
    }
}
