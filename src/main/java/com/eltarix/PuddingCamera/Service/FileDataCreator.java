/*
 * Parcelable creator for FileData: each instance comes from FileData's Parcel constructor, and
 * arrays are allocated empty for the framework to fill.
 */
package com.eltarix.PuddingCamera.Service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a FileData from a Parcel.
 */
final class FileDataCreator implements Parcelable.Creator<FileData> {
	@Override
	public FileData createFromParcel(Parcel in) {
		return new FileData(in);
	}

	@Override
	public FileData[] newArray(int size) {
		return new FileData[size];
	}
}
