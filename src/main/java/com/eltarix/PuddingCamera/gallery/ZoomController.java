/*
 * Holds the gallery zoom factor, capped at 2.5, and changes it in three ways: by pinch distance in
 * trackDistance, by span in trackSpan, or by animating toward a target with ZoomTask posted on a
 * Handler. Each scale change and each mode change, which uses the Scroller mode constants, is
 * reported to a ZoomChangeListener. reset restores scale 1 and clears the pinch tracking.
 */
package com.eltarix.PuddingCamera.gallery;

import android.os.Handler;

public final class ZoomController {
	float scale = 0.0f;
	float targetScale = 0.0f;
	private float lastSpan;
	private float lastDistance = 0.0f;
	boolean animating;
	final Handler handler = new Handler();
	private ZoomChangeListener listener;
	private int mode = Scroller.MODE_NONE;

	Runnable zoomTask = new ZoomTask(this);

	public ZoomController() {
		reset();
	}

	public final int getMode() {
		return this.mode;
	}
	
	public final synchronized void reset() {
		this.mode = Scroller.MODE_NONE;
		animating = false;
		targetScale = 1.0f;
		// -1 means no span has been seen yet, so the next trackSpan only records its value.
		lastSpan = -1;
		lastDistance = 0.0f;
		scale = 1.0f;
	}

	public final void trackSpan(float span) {
		if (lastSpan == -1) {
			lastSpan = span;
		} else {
			if (Math.abs(lastSpan - span) > 0.1f) {
				// Scale moves by the raw span change, so a span going from 300 to 299.5 adds 0.5
				// to scale; only the 2.5 upper cap applies here.
				scaleBy(lastSpan - span);
				lastSpan = span;
			}
		}
	}

	public final void scaleBy(float newScale) {
		scale = scale + newScale;
		scale = Math.min(scale, 2.5f);
		if (listener != null) {
			listener.onScaleChanged(scale);
		}
	}

	public final void setScale(float newScale) {
		scale = newScale;
		if (listener != null) {
			listener.onScaleChanged(scale);
		}
	}

	public final void trackDistance(float distance, boolean isOut) {
		// The first call after reset or stopZoom only stores the distance. Later calls enlarge a
		// shrink by 0.02 and clamp the result to [1, 2.5]: at scale 2.0, a distance going from
		// 1.50 to 1.40 gives delta -0.10 and scale 1.88.
		if (lastDistance > 0.0f) {
			float delta = distance - lastDistance;
			if (Math.abs(delta) < 0.005f) { //if difference is too small, then ignore scale changes
				return;
			}
			scale = Math.max(1.0f, (delta < 0 ? delta - 0.020f : delta) + scale);
			scale = Math.min(2.5f, scale);
			if (listener != null) {
				listener.onScaleChanged(scale);
			}
		}
		lastDistance = distance;
	}

	/**
	 * zoomIn reports MODE_USER and zoomOut reports MODE_AUTO; both return to MODE_NONE when
	 * ZoomTask calls stopZoom.
	 */
	public final void zoomIn() {
		this.setMode(Scroller.MODE_USER);
		targetScale = 2.5f;
		animating = true;
		handler.postDelayed(zoomTask, 10);
	}

	public final void zoomOut() {
		this.setMode(Scroller.MODE_AUTO);
		targetScale = 1.0f;
		animating = true;
		handler.postDelayed(zoomTask, 10);
	}

	public final void stopZoom() {
		lastDistance = 0;
		if (animating) {
			animating = false;
			handler.removeCallbacks(zoomTask);
		}
		this.setMode(Scroller.MODE_NONE);
	}

	public final void setMode(int newMode) {
		// The listener is told before the field changes, so getMode still returns the old mode
		// inside onModeChanged.
		if (mode != newMode) {
			if (listener != null) {
				listener.onModeChanged(newMode);
			}
			this.mode = newMode;
		}
	}

	public final void setListener(ZoomChangeListener listener) {
		this.listener = listener;
	}

	public final void release() {
		if (animating) {
			animating = false;
			handler.removeCallbacks(zoomTask);
		}
		this.listener = null;
	}
}
