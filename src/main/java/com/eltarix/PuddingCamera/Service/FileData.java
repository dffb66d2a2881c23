/*
 * Parcelable holder for a file's path, size, name and status; a new instance starts with status
 * "ready".
 */
package com.eltarix.PuddingCamera.Service;

import android.os.Parcel;
import android.os.Parcelable;

public class FileData implements Parcelable {
	public static final Parcelable.Creator CREATOR = new FileDataCreator();
	
	private String filePath;
	private long size;
	private String fileName;
	private String status;
	
	public FileData() {
		status = "ready";
	}
	
	/**
	 * Fields are read in exactly the order writeToParcel writes them, and changing one side alone
	 * would shift every later value.
	 */
	public FileData(Parcel in) {
		filePath = in.readString();
		size = in.readLong();
		fileName = in.readString();
		status = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(filePath);
		out.writeLong(size);
		out.writeString(fileName);
		out.writeString(status);
	}

}
