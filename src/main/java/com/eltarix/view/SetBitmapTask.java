/*
 * Runnable that gives its CameraImageView that view's cachedBitmap through setImageBitmap, read
 * when it runs.
 */
package com.eltarix.view;

final class SetBitmapTask implements Runnable {
	final CameraImageView view;

	SetBitmapTask(final CameraImageView view) {
		this.view = view;
	}

	@Override
    public final void run() {
        this.view.setImageBitmap(this.view.cachedBitmap);
    }
}
