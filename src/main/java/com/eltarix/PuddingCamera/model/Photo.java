package com.eltarix.PuddingCamera.model;

/**
 * Data holder for one gallery photo. Strings start empty rather than null, id starts at 0, and
 * selected starts false.
 */
public final class Photo  {
	private boolean selected;
	
	private long id = 0;
	private String title = "";
	private String caption = "";
	/**
	 * GalleryView checks this path on the file system before loading the full image.
	 */
	private String path = "";
	private String filePath = "";
	private String date = "";
	private String location = "";
	private String thumbnail = "";
	/**
	 * Width and height stay 0 until set.
	 */
	private int width = 0;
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
	
	public final String getCaption() {
		return caption;
	}

	public final void setCaption(String caption) {
		this.caption = caption;
	}
	
	public final String getPath() {
		return path;
	}
	
	public final void setPath(String path) {
		this.path = path;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getDate() {
		return date;
	}
	
	public final void setDate(String date) {
		this.date = date;
	}
	
	public final String getLocation() {
		return location;
	}
	
	public final void setLocation(String location) {
		this.location = location;
	}
	
	public final String getThumbnail() {
		return thumbnail;
	}
	
	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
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
