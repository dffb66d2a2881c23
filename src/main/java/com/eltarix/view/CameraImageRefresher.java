/*
 * Runnable that makes its CameraImageView redraw by calling draw with false.
 */
package com.eltarix.view;

final class CameraImageRefresher implements Runnable {
	final CameraImageView view;

	CameraImageRefresher(final CameraImageView view) {
		this.view = view;
	}

	@Override
    public final void run() {
        this.view.draw(false);
    }
}
