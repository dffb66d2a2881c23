/*
 * Declares native methods whose bodies live in the puddingcamera native library. The static block
 * loads it when the class is first initialised, and a missing library makes that fail with
 * UnsatisfiedLinkError.
 */
package com.eltarix.PuddingCamera;

public class OpenCV {

	public native void init(int cameraMode, int filmMode, float rotate, int photoSize);

	public native void destroy();

	public native void push(byte data[], int width, int height, int frameIndex, int orientation, int cameraId, boolean useMirrorFlip);

	public native void processImage();

	public native void applyVignetting();

	public native void saveImage2File(String filename, int width, int height);

	public native void pushMask(String path, int slot);

	public native void setFilter();

	public native void makeFrame(int width, int height);

	static {
		System.loadLibrary("puddingcamera");
	}
}
