/*
 * Animation step for ExposureDial that runs every 10 ms while the dial is animating. It steers the
 * dial toward targetAngle and stops the loop after 100 frames.
 */
package com.eltarix.view;

final class ExposureDialTick implements Runnable {
	final ExposureDial	view;

	ExposureDialTick(final ExposureDial view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.displayAngle = this.view.currentAngle;
		
		if (Float.compare(this.view.displayAngle, this.view.targetAngle) !=  0) {
			// Velocity is a fifth of the remaining angle, rounded up. For example, 40 degrees left
			// gives 8, onDraw moves 16, and 24 left gives 5.
			this.view.angleVelocity = (float) Math.ceil(Math.abs(this.view.targetAngle - this.view.displayAngle) / 5.0f);
			
			if (this.view.targetAngle < this.view.displayAngle) {
				this.view.angleVelocity = -this.view.angleVelocity;
			}
			this.view.postInvalidate();
		}

		if (this.view.animating) {
			++ExposureDial.frameCount;

			if (ExposureDial.frameCount > 100) {
				this.view.stopAnimation();
			} else {
				this.view.handler.postDelayed(this.view.animator, 10);
			}
		}
	}
}
