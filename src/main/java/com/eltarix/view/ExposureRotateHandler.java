/*
 * Handler for ExposureView messages. What 0 rotates the shared matrix by the Float in obj about
 * (120, 249) and applies it to the number image; what 1 only logs.
 */
package com.eltarix.view;

import android.os.Handler;
import android.os.Message;

import com.eltarix.util.Logger;

final class ExposureRotateHandler extends Handler {
	final ExposureView	view;

	ExposureRotateHandler(final ExposureView view) {
		this.view = view;
	}

	@Override
	public final void dispatchMessage(final Message m) {
		switch (m.what) {
		case 0:
			final Float angle = (Float) m.obj;
			this.view.matrix.postRotate(angle, 120.0f, 249.0f);
			this.view.numberView.setImageMatrix(this.view.matrix);
			break;
		case 1:
			Logger.logDebug("dispatchMessage:HIDE_N_SHOW");
			break;
		}
	}
}
