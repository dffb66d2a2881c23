/*
 * Serializable record of one saved image: an id, the saved file path, a long key and a date
 * string, all set by the constructor and replaceable through setters.
 */
package com.eltarix.PuddingCamera.Data;

import java.io.Serializable;

public class SaveData implements Serializable {

	private long mSaveId = 0;
	private String mSavePath = "";
	private long mKey = 0;
	private String mDate = "";

	public SaveData(long id, String path, long key, String date) 
	{
		mSaveId = id;
		mSavePath = path;
		mKey = key;
		mDate = date;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		this.mDate = date;
	}

	public long getSaveId() {
		return mSaveId;
	}

	public void setSaveId(long saveId) {
		this.mSaveId = saveId;
	}

	public String getSavePath() {
		return mSavePath;
	}

	public void setSavePath(String savePath) {
		mSavePath = savePath;
	}

	public long getKey() {
		return mKey;
	}

	public void setKey(long key) {
		this.mKey = key;
	}

}
