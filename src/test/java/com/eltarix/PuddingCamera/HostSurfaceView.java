/*
 * Gives a SurfaceView a holder with a real Surface object and simulates the display system's
 * callbacks. getHolder and getFakeSurfaceHolder return the same holder, so app code and
 * Robolectric see one set of callbacks. Once the view is attached, a layout listener fires
 * surfaceCreated on the first layout, and surfaceChanged whenever the size differs from the
 * previous layout.
 */
package com.eltarix.PuddingCamera;

import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * A SurfaceView as the display system gives it: once the view is laid out, its holder has a
 * surface and tells its callbacks that the surface was created and changed to the view's size.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;
	private final Holder holder = new Holder();
	/**
	 * Set after surfaceCreated has been sent, so each view gets it only once.
	 */
	private boolean created;
	private boolean listening;

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		// Guards against a second listener when the view is attached again.
		if (listening) {
			return;
		}
		listening = true;
		view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
			if (!created) {
				created = true;
				// Iterates a copy, because a callback may add or remove callbacks while it runs.
				for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
					callback.surfaceCreated(holder);
				}
			}
			// Compares the new width and height with the old. On a first layout from 0,0,0,0 to
			// 0,0,800,480 the width changes from 0 to 800, so surfaceChanged reports 800x480.
			if (r - l != or - ol || b - t != ob - ot) {
				holder.emitSurfaceChanged(PixelFormat.RGB_565, r - l, b - t);
			}
		});
	}

	static class Holder extends FakeSurfaceHolder {
		/**
		 * A Surface built by reflection through its no-argument constructor, returned by every
		 * getSurface call.
		 */
		private final Surface surface = ReflectionHelpers.callConstructor(Surface.class);

		@Override
		public Surface getSurface() {
			return surface;
		}
	}
}
