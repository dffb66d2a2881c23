package com.eltarix.PuddingCamera;

/**
 * JNI entry points into the native "puddingcamera" library.
 */
public class OpenCV {

	public native void init(int left, int top, float rotate, int proto);

	public native void destroy();

	public native void push(byte yuv[], int width, int height, int camId, int angleX, int angleY, boolean useMirrorFlip);

	public native void processImage();

	public native void applyVignetting();

	public native void saveImage2File(String filename, int comp, int quality);

	public native void pushMask(String intent, int proto);

	public native void setFilter();

	public native void makeFrame(int i, int j);

	static {
		// Runs once at class initialization, before any native call. Throws UnsatisfiedLinkError
		// if the library is missing.
		System.loadLibrary("puddingcamera");
	}
}
