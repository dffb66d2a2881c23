/*
 * Makes the shadowed Camera behave like a device. getParameters merges the "key=value;..." pairs
 * from device into the camera's parameters once, on its first call, and later calls return
 * whatever the app has set since. takePicture counts the shot and posts the shutter and JPEG
 * callbacks to the main looper, so they run only when a test idles it. picture, taken and device
 * are static: tests set them before a camera opens, and they carry over between tests unless
 * reset.
 */
package com.eltarix.PuddingCamera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera device as the host gives it: a picture taken calls the shutter, then hands the JPEG
 * callback the picture that the host holds (empty unless a test gives one), later on the main
 * looper, as a camera driver would. The device's own parameters (e.g. its flash modes), given as
 * "key=value;..." in {@link #device}, are in each opened camera's parameters.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
	static byte[] picture = new byte[0];
	static int taken;
	static String device = "";
	/**
	 * Whether device has been applied to this camera's parameters yet.
	 */
	private boolean described;

	@RealObject
	private Camera camera;

	@Implementation
	protected Camera.Parameters getParameters() {
		// Applied only on the first call, so parameters the app sets later are not overwritten by
		// device again.
		if (!described) {
			described = true;
			Camera.Parameters parameters = super.getParameters();
			for (String pair : device.split(";")) {
				// An empty device string splits into a single empty entry, which this check skips.
				if (!pair.isEmpty()) {
					parameters.set(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
				}
			}
			setParameters(parameters);
		}
		return super.getParameters();
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
		// Counted when the call is made, before the callbacks run.
		taken++;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (shutter != null) {
				shutter.onShutter();
			}
			if (jpeg != null) {
				jpeg.onPictureTaken(picture, camera);
			}
		});
	}
}
