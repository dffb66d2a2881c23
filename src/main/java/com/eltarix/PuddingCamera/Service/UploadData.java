/*
 * Upload queue entry holding a path, gallery file id, progress and status, all zero or null when
 * new. It is also Serializable so UploadService can write queued entries to its dump file.
 */
package com.eltarix.PuddingCamera.Service;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadData implements Parcelable, java.io.Serializable {
	public static final Parcelable.Creator CREATOR = new UploadDataCreator();
	
	public String path;
	public long fileId;
	public int progress;
	public int status;
	
	public UploadData() {
		path = null;
		fileId = 0;
		progress = 0;
		status = 0;
	}
	
	/**
	 * The read order must mirror writeToParcel field for field.
	 */
	public UploadData(Parcel in) {
		path = in.readString();
		fileId = in.readLong();
		progress = in.readInt();
		status = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags ) {
		out.writeString(path);
		out.writeLong(fileId);
		out.writeInt(progress);
		out.writeInt(status);
	}

}
