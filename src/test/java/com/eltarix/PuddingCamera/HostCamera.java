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
 * looper, as a camera driver would.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
	static byte[] picture = new byte[0];
	static int taken;

	@RealObject
	private Camera camera;

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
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
