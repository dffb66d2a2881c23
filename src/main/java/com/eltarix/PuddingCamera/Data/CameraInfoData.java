package com.eltarix.PuddingCamera.Data;

/**
 * One line of the photo statistics: a camera mode id, how many photos use it, and its name and icon.
 */
public class CameraInfoData {
	private int mCameraId;
	private int mCount;
	private String mCameraName = "";
	private int mCameraImageResourceId = 0;

	public CameraInfoData(int cameraId, int count) {
		mCameraId = cameraId;
		mCount = count;
	}

	public int getCameraId() {
		return mCameraId;
	}

	public int getCount() {
		return mCount;
	}

	public String getCameraName() {
		return mCameraName;
	}

	public void setCameraName(String name) {
		mCameraName = name;
	}

	public void setCameraImageResourceId(int resId) {
		mCameraImageResourceId = resId;
	}
}
