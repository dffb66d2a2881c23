/*
 * Holds the id and image URL of one popular photo, filled by ResponseCallback from each entry of
 * the response array.
 */
package com.eltarix.PuddingCamera.model;

public final class PhotoRef {

	private long id;
	private String imageUrl;
	
	public final long getId() {
		return id;
	}
	
	public final void setId(long id) {
		this.id = id;
	}
	
	public final String getImageUrl() {
		return imageUrl;
	}
	
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
