/*
 * Parcelable creator for UploadData: each instance comes from UploadData's Parcel constructor, and
 * arrays are allocated empty for the framework to fill.
 */
package com.eltarix.PuddingCamera.Service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a UploadData from a Parcel.
 */
final class UploadDataCreator implements Parcelable.Creator<UploadData> {
	@Override
	public UploadData createFromParcel(Parcel in) {
		return new UploadData(in);
	}

	@Override
	public UploadData[] newArray(int size) {
		return new UploadData[size];
	}
}
