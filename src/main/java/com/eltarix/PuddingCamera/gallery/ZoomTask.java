/*
 * Performs one 10 ms animation step toward the controller's target zoom. It works in hundredths
 * and moves a fifth of the gap, rounded up: going from 1.0 to 2.5 it steps by 0.30, then 0.24, and
 * it snaps to the target within 0.1.
 */
package com.eltarix.PuddingCamera.gallery;

final class ZoomTask implements Runnable {
	final ZoomController owner;
	float step = 0.0f;

	ZoomTask(ZoomController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		float diff = 0.0f;
		if (owner.scale != owner.targetScale) {
			float current = owner.scale * 100.0f;
			float target = owner.targetScale * 100.0f;
			diff = (float) Math.ceil(Math.abs(target - current) / 5.0f);
			step = (target < current) ? -diff : diff;
			owner.scaleBy(step / 100.0f);
		} else {
			owner.animating = false;
		}

		if (owner.animating) {
			if (Math.abs(owner.targetScale - owner.scale) < 0.1f) {
				owner.setScale(owner.targetScale);
			}
			owner.handler.postDelayed(owner.zoomTask, 10);
		} else {
			owner.stopZoom();
		}
	}
}
