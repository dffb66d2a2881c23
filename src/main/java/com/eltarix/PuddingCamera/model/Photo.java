/*
 * Holds one gallery photo's fields: id, title, file and thumbnail paths, date, labels, post
 * number, tag, flash mode, height, and selection and upload flags. Each field has a plain getter
 * and setter with no checks. String fields start as empty strings, not null, but the setters
 * accept any value. GalleryView.bindItem builds a File from getPath and loads the full image only
 * if that file exists.
 */
package com.eltarix.PuddingCamera.model;

public final class Photo  {
	private boolean selected;
	
	private long id = 0;
	private String title = "";
	private String thumbnailPath = "";
	/**
	 * Read by GalleryView.bindItem; when no file exists at this path, the gallery shows its delete
	 * error instead of loading.
	 */
	private String path = "";
	private String dateTaken = "";
	private String sizeExposureLabel = "";
	private String modeFilmLabel = "";
	private String postNo = "";
	/**
	 * Flash mode and height stay 0 until set.
	 */
	private int flashMode = 0;
	private String tag = "";
	private int height = 0;
	private boolean uploaded = false;
	
	public final boolean isSelected() {
		return selected;
	}
	
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public final long getId() {
		return id;
	}
	
	public final void setId(long id) {
		this.id = id;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getThumbnailPath() {
		return thumbnailPath;
	}

	public final void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	
	public final String getPath() {
		return path;
	}
	
	public final void setPath(String path) {
		this.path = path;
	}

	public final String getDateTaken() {
		return dateTaken;
	}

	public final void setDateTaken(String dateTaken) {
		this.dateTaken = dateTaken;
	}

	public final String getSizeExposureLabel() {
		return sizeExposureLabel;
	}
	
	public final void setSizeExposureLabel(String sizeExposureLabel) {
		this.sizeExposureLabel = sizeExposureLabel;
	}
	
	public final String getModeFilmLabel() {
		return modeFilmLabel;
	}
	
	public final void setModeFilmLabel(String modeFilmLabel) {
		this.modeFilmLabel = modeFilmLabel;
	}
	
	public final String getPostNo() {
		return postNo;
	}
	
	public final void setPostNo(String postNo) {
		this.postNo = postNo;
	}
	
	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getFlashMode() {
		return flashMode;
	}

	public final void setFlashMode(int flashMode) {
		this.flashMode = flashMode;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final boolean isUploaded() {
		return uploaded;
	}

	public final void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}
	
}
