package com.eltarix.PuddingCamera.gallery;

final class ScrollYTask implements Runnable {
	final Scroller owner;
	float step = 0.0f;
	
	ScrollYTask(Scroller owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		float diff = 0.0f;
		if (owner.currentY != owner.targetY) {
			// The step is a fifth of the remaining distance, rounded up. moveY subtracts it, so a
			// target below currentY takes a positive step, and clamps the result to [minY, 0].
			diff = (float) Math.ceil(Math.abs(owner.targetY - owner.currentY) / 5.0f);
			step = (owner.targetY < owner.currentY) ? diff : -diff;
			owner.moveY(step);
		} else {
			owner.animatingY = false;
		}

		if (owner.animatingY) {
			// Snaps when currentY and the target round down to the same whole pixel.
			if (Math.floor(owner.targetY) == Math.floor(owner.currentY)) {
				owner.jumpToY(owner.targetY);
			}
			owner.handler.postDelayed(owner.scrollYTask, 10);
		} else if (!owner.animatingX) {
			// stop() cancels both tasks and sets MODE_NONE, so it waits for a running X animation.
			owner.stop();
		}

	}
}
