/*
 * Static Java bindings to the native library realcamera, which the static initializer loads the
 * first time the class is used, so the first call into any method here triggers the load. The
 * methods cover GL setup and drawing, preview and still image input, JPEG reading and saving, and
 * setting camera, film and parameter modes.
 */
package com.eltarix.PuddingCamera;

public abstract class LinkJNI {
	static {
		System.loadLibrary("realcamera");
	}

	public native static void setFilmMode(int filmID);

	public native static void setCameraMode(int cameraID);

	public native static void glDetroy();

	public native static void setPreviewSize(int width, int height);

	public native static void setImageSize(int width, int height);

	public native static void glInit(String apkPath);

	public native static void glUpdate();

	public native static void glDrawFrame();

	public native static void pushPreviewImage(byte data[]);
	
	public native static void pushSaveImage(byte data[], int width, int height);

	/* 将JPEG文件读取成图片 */
	public native static void readJpegFile(String name, int type);

	public native static void saveJpegFile(String name, int quality, int nV21);

	public native static void saveThumbFile(String name, int thumbWidth,
			int thumbHeight, int quality);

	public native static void glSaveImage(int width, int height, int camera,
			int film, int flip, boolean isFront);
	
	public native static void glSetViewSize(int width, int height);

	public native static void onTouchScreen(boolean down);

	public native static void setBlurParameters(float mAmp, float mFreq,
			float mSharp);

	public native static void glSetParameters(int type);
}
