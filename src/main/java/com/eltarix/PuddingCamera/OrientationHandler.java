package com.eltarix.PuddingCamera;

import android.content.Context;
import android.view.OrientationEventListener;

import com.eltarix.util.Labels;

/**
 * Records the snapped device angle in AppConfig.deviceOrientation while the old pager is shown; the
 * pager lays out its pages for it.
 */
final class OrientationHandler extends OrientationEventListener {
	final NewImageInfoActivity activity;

	OrientationHandler(NewImageInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// -1 means unknown (the device lies flat): snapped without the 90-degree offset.
		int angle = (orientation == -1) ? Labels.snapRotation(orientation) : Labels.snapRotation(orientation + 90);
		if (AppConfig.deviceOrientation != angle)
			AppConfig.deviceOrientation = angle;
	}
}
