package com.eltarix.PuddingCamera.gallery;

final class ScrollXTask implements Runnable {
	final Scroller owner;
	float step = 0.0f;
	
	ScrollXTask(Scroller owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		float diff = 0.0f;
		if (owner.currentX != owner.targetX) {
			// Each tick moves a fifth of the remaining distance, rounded up to a whole pixel. From
			// 100 px away the steps are 20, then 16, and so on.
			diff = (float) Math.ceil(Math.abs(owner.targetX - owner.currentX) / 5.0f);
			step = (owner.targetX < owner.currentX) ? -diff : diff;
			owner.moveX(step);
		} else {
			owner.animatingX = false;
		}

		//go on scrolling if we have not reached the target yet
		if (owner.animatingX) {
			// Once within the same whole pixel, snaps to the target. The next run sees equality
			// and stops.
			if (Math.floor(owner.targetX) == Math.floor(owner.currentX)) {
				owner.jumpToX(owner.targetX);
			}
			owner.handler.postDelayed(owner.scrollXTask, 10);
		} else if (!owner.animatingY) {
			// stop() cancels both tasks and sets MODE_NONE, so it waits for a running Y animation.
			owner.stop();
		}
	}
}
