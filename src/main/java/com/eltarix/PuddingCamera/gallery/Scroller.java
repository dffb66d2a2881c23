/*
 * Tracks a horizontal and a vertical scroll position and reports mode and position changes to one
 * listener. Positions move either directly through drag or in steps through ScrollXTask and
 * ScrollYTask, which are posted on a Handler every 10 ms and share currentX/Y, targetX/Y and the
 * animating flags with this class. Y stays within [minY, 0] while X has no bounds. The no-argument
 * Handler binds to the constructing thread's Looper, so construct it on such a thread; the tasks
 * then run there.
 */
package com.eltarix.PuddingCamera.gallery;

import android.os.Handler;

public final class Scroller {

	public static final int MODE_NONE = 0;
	public static final int MODE_USER = 1;
	public static final int MODE_AUTO = 2;

	/**
	 * MODE_USER during a drag, MODE_AUTO while animating, MODE_NONE otherwise.
	 */
	private int mode = MODE_NONE;
	private ScrollListener listener;
	final Handler handler = new Handler();
	float currentX = 0.0f;
	float currentY = 0.0f;
	float targetX = 0.0f;
	float targetY = 0.0f;
	boolean animatingX = false;
	boolean animatingY = false;
	private float minY = 0.0f;

	Runnable scrollXTask = new ScrollXTask(this);
	Runnable scrollYTask = new ScrollYTask(this);

	public final void animateTo(float targetX, float targetY) {
		this.setMode(MODE_AUTO);
		// An axis that is already animating keeps its old target, so a call made while X is moving
		// changes where Y ends but not where X ends.
		if (!animatingX) {
			this.targetX = targetX;
			animatingX = true;
			handler.postDelayed(scrollXTask, 10);
		}

		if (!animatingY) {
			// The Y target is kept within [minY, 0], the range moveY allows.
			this.targetY = Math.max(minY, Math.min(0.0f, targetY));
			animatingY = true;
			handler.postDelayed(scrollYTask, 10);
		}
	}

	public final void animateToX(float targetX) {
		if (!animatingX) {
			this.setMode(MODE_AUTO);
			this.targetX = targetX;
			animatingX = true;
			handler.postDelayed(scrollXTask, 10);
		}
	}
	
	public final void stop() {
		if (animatingX) {
			animatingX = false;
			handler.removeCallbacks(scrollXTask);
		}
		if (animatingY) {
			animatingY = false;
			handler.removeCallbacks(scrollYTask);
		}
		this.setMode(MODE_NONE);
	}

	public final int getMode() {
		return this.mode;
	}

	/**
	 * The mode is USER only for the span of this call and is NONE on return.
	 */
	public final void drag(float distanceX, float distanceY) {
		this.setMode(MODE_USER);
		this.moveX(distanceX);
		this.moveY(distanceY);
		this.setMode(MODE_NONE);
	}

	final void moveX(float distance) {
		this.currentX += distance;
		notifyX();
	}

	public final void setCurrentX(float x) {
		this.currentX = x;
	}

	final void moveY(float distance) {
		// Subtracts the distance, then clamps to [minY, 0]: with minY -800, currentY -750 and
		// distance 100, the result of -850 is clamped to -800.
		this.currentY -= distance;
		this.currentY = Math.min(0.0f, this.currentY);
		this.currentY = Math.max(minY, this.currentY);
		notifyY();
	}

	public final void setMinY(float offset) {
		// Stores the negated offset, so setMinY(800) lets currentY range from -800 to 0.
		minY = -1.0f * offset;
	}

	public final void jumpToX(float x) {
		currentX = x;
		targetX = x;
		// Clearing the flag lets the X task finish: its next run finds currentX equal to targetX
		// and calls stop once Y is idle too.
		animatingX = false;
		notifyX();
	}

	public final void jumpToY(float y) {
		currentY = y;
		targetY = y;
		animatingY = false;
		notifyY();
	}

	public final void setMode(int newMode) {
		if (this.mode != newMode) {
			this.mode = newMode;
			if (listener != null) {
				listener.onModeChanged(mode);
			}
		}
	}

	public final void setListener(ScrollListener listener) {
		this.listener = listener;
	}

	private void notifyX() {
		if (listener != null) {
			listener.onXChanged(this.currentX);
		}
	}

	private void notifyY() {
		if (listener != null) {
			listener.onYChanged(this.currentY);
		}
	}

	/**
	 * Cancels pending tasks and drops the listener, but leaves the mode as it was.
	 */
	public final void release() {
		if (animatingX) {
			animatingX = false;
			handler.removeCallbacks(scrollXTask);
		}
		if (animatingY) {
			animatingY = false;
			handler.removeCallbacks(scrollYTask);
		}
		listener = null;
	}
}
