/*
 * Bundles one capture's image paths and camera settings so that they can be serialized or cloned
 * and handed to processing, as TakePictureGlSurfaceView.startProcessing does.
 */
package com.eltarix.PuddingCamera.Data;

import com.eltarix.PuddingCamera.AppConfig;

import java.io.Serializable;

public class ProcessData implements Serializable,Cloneable {
    /**
     * Holds four path slots. Index access outside 0 to 3 throws ArrayIndexOutOfBoundsException
     * until setImagePaths swaps in the caller's array.
     */
    private String mImagePath[] = new String[4];
    private int mOrientation = 0;
    private int mCameraType = 0;
    private boolean mReverse = false;
    private int mCameraMode = 0;
    private int mFilmMode = 0;
    private int mPhotoSize = AppConfig.photoSize;
    private long mKey = 0;
    private float mExposureValue = 0.0f;
    private int mCount = 1;
    /**
     * Holds a pair of values. setGpsInfo stores the caller's array as is.
     */
    private double mGpsInfo[] = new double[2];
    private int	mFlashType = 2;

    public ProcessData() {

    }

     /**
      * Fields not passed here keep their declared defaults. The photoSize argument replaces the
      * AppConfig.photoSize default.
      */
     public ProcessData(long key, int cameraMode,int filmMode,int photoSize,float exposureValue){
         mKey = key;
         mCameraMode = cameraMode;
         mFilmMode = filmMode;
         mPhotoSize = photoSize;
         mExposureValue = exposureValue;
     }
    /**
     * Fills only one path slot, but it overwrites the orientation, camera type and reverse flag
     * that all slots share, so the last call decides them.
     */
    public void setData(String imagePath,int orientation,int cameraType,boolean reverse,int index){
        mImagePath[index] = imagePath;
        mOrientation = orientation;
        mCameraType = cameraType;
        mReverse = reverse;

    }

    public String[] getImagePaths(){
        return mImagePath;
    }

    public void setImagePaths(String[] paths){
        mImagePath = paths;

    }


    public String getImagePath(int index) {
        return mImagePath[index];
    }

    public void setImagePath(String imagePath, int index) {
        mImagePath[index] = imagePath;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public int getCameraType() {
        return mCameraType;
    }

    public void setCameraType(int cameraType) {
        mCameraType = cameraType;
    }

    public boolean getReverse() {
        return mReverse;
    }

    public void setReverse(boolean reverse) {
        mReverse = reverse;
    }

    public int getCameraMode() {
        return mCameraMode;
    }

    public void setCameraMode(int CameraMode) {
        mCameraMode = CameraMode;
    }

    public int getFilmMode() {
        return mFilmMode;
    }

    public void setFilmMode(int FilmMode) {
        this.mFilmMode = FilmMode;
    }

    public int getPhotoSize() {
        return mPhotoSize;
    }

    public void setPhotoSize(int photoSize) {
        this.mPhotoSize = photoSize;
    }

    public long getKey() {
		return mKey;
	}

	public void setKey(long key) {
		this.mKey = key;
	}

    public float getExposureValue() {
        return mExposureValue;
    }

    public void setExposureValue(float exposureValue) {
        this.mExposureValue = exposureValue;
    }


    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }


    public double[] getGpsInfo() {
        return mGpsInfo;
    }

    public void setGpsInfo(double[] gpsInfo) {
        this.mGpsInfo = gpsInfo;
    }

    public int getFlashType() {
        return mFlashType;
    }
    public void setFlashType(int flashType) {
        mFlashType = flashType;
    }

    @Override
    public Object clone() {
		Object obj = null;
		try {
			obj = super.clone();
		} catch (CloneNotSupportedException ex) {
			// cannot happen
		}
		return obj;
	}
}
