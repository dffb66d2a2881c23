/*
 * Holds one popular photo's id and thumbnail URL, which PuddingToPopularityCallback fills from the
 * JSON fields "id" and "image_url".
 */
package com.eltarix.PuddingCamera.Data;

public class PuddingToPhoto {

	private long photoId;
	private String photoThumbnailUrl;
	public long getPhotoId() {
		return photoId;
	}
	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}
	public String getPhotoThumbnailUrl() {
		return photoThumbnailUrl;
	}
	public void setPhotoThumbnailUrl(String photoThumbnailUrl) {
		this.photoThumbnailUrl = photoThumbnailUrl;
	}
}
