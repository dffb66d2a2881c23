/*
 * Mutable record describing one gallery image: ids, names, paths, descriptive strings, a flash
 * value, a count and three independent boolean flags. The string fields start empty instead of
 * null, so comparisons such as the file-name match in GalleryDataPoolInfo work on a fresh
 * instance. A default-constructed instance is what GalleryDataPoolInfo inserts as an empty
 * placeholder.
 */
package com.eltarix.PuddingCamera.Data;

public class ImageInfoData {

	/**
	 * Stays 0 until setmId is called, so placeholders keep id 0.
	 */
	private long mId = 0;
	private String mFileName = "";
	private String mFilePath = "";
	private String mLocalPath = "";
	private String mImageInfo = "";
	private String mImageOption = "";
	private String mImageMode = "";
	private String mImagePostNo = "";
	private int mFlash = 0;
	private String mTitle = "";
	private int mCnt = 0;
	/**
	 * The processing, checked and deleted flags are set separately; nothing here makes one depend
	 * on another.
	 */
	private boolean mProcessingFlag = false;
	private boolean checkItem;
	
	private boolean isDeleted = false;
	
	public boolean isProcessingFlag() {
		return mProcessingFlag;
	}

	public void setProcessingFlag(boolean mProcessingFlag) {
		this.mProcessingFlag = mProcessingFlag;
	}

	public boolean isCheckItem() {
		return checkItem;
	}

	public void setCheckItem(boolean checkItem) {
		this.checkItem = checkItem;
	}

	public long getmId() {
		return mId;
	}

	public void setmId(long mId) {
		this.mId = mId;
	}

	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public String getmFilePath() {
		return mFilePath;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getmLocalPath() {
		return mLocalPath;
	}

	public void setmLocalPath(String mLocalPath) {
		this.mLocalPath = mLocalPath;
	}

	public String getmImageInfo() {
		return mImageInfo;
	}

	public void setmImageInfo(String mImageInfo) {
		this.mImageInfo = mImageInfo;
	}

	public String getmImageOption() {
		return mImageOption;
	}

	public void setmImageOption(String mImageOption) {
		this.mImageOption = mImageOption;
	}

	public String getmImageMode() {
		return mImageMode;
	}

	public void setmImageMode(String mImageMode) {
		this.mImageMode = mImageMode;
	}

	public String getmImagePostNo() {
		return mImagePostNo;
	}

	public void setmImagePostNo(String mImagePostNo) {
		this.mImagePostNo = mImagePostNo;
	}

	public int getmFlash() {
		return mFlash;
	}

	public void setmFlash(int mFlash) {
		this.mFlash = mFlash;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public int getmCnt() {
		return mCnt;
	}

	public void setmCnt(int mCnt) {
		this.mCnt = mCnt;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	
}
