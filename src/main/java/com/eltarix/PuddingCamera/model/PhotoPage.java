package com.eltarix.PuddingCamera.model;

import com.eltarix.PuddingCamera.GalleryDatabase;
import com.eltarix.util.Logger;

import java.util.ArrayList;

/**
 * One window of up to 50 photos from the gallery database; start and end are absolute indices,
 * with end exclusive.
 */
public final class PhotoPage {
	public static final int PAGE_SIZE = 50;
	private int start = 0;
	private int end = 0;
	private int size = 0;
	private int page = 0;
	private boolean last = false;
	private boolean first = false;
	
	private ArrayList<Photo> photos;
	
	public PhotoPage(int page) {
		// Page 2 starts at absolute index 100.
		this(page, page * PAGE_SIZE, PAGE_SIZE);
	}

	/**
	 * Up to count photos from absolute index start. A page added beside a loaded one starts where
	 * that one ends, or ends where it starts, since a delete shifts the loaded pages.
	 */
	public PhotoPage(int page, int start, int count) {
		Logger.logError("REQUEST PAGE :: " + page);
		this.page = page;
		
		this.start = start;
		
		photos = GalleryDatabase.getInstance().getPhotosFrom(start, count);

		// A null result leaves end and size at 0 and first false, so containsIndex rejects every
		// index.
		if(photos != null) {
			this.end = this.start + photos.size();
			this.size = photos.size();
			
			if(this.page == 0)
				this.first = true;
		}
			
	}

	public final void clear() {		
		if(photos != null)
			photos.clear();
		
		photos = null;
	}
	
	/**
	 * position is absolute; its offset in this page counts from start, which shiftWindow moves
	 * after a delete in an earlier page. An offset past the list returns null.
	 */
	public final Photo getPhoto(int position) {
		int offset = position - start;
		
		if(offset >= photos.size()) {
			return null;
		}
		
		return photos.get(offset);
	}
	
	/**
	 * Uses the same offset as getPhoto, and shrinks size and end so containsIndex stays
	 * consistent.
	 */
	public final void removePhoto(int position) {
		photos.remove(position - start);

		size--;
		end--;
	}
	
	/**
	 * Moves both bounds down by one without touching the loaded photos.
	 */
	public final void shiftWindow() {
		start--;
		end--;
	}
	
	public final boolean containsIndex(int index) {
		return (start <= index) && (index < end);
	}
	
	public final int getStart() {
		return start;
	}
	
	public final void setStart(int start) {
		this.start = start;
	}
	
	public final int getEnd() {
		return end;
	}
	
	public final void setEnd(int end) {
		this.end = end;
	}
	
	public final int getSize() {
		return size;
	}
	
	public final void setSize(int size) {
		this.size = size;
	}
	
	public final Photo firstPhoto() {
		return photos.get(0);
	}
	
	public final Photo lastPhoto() {
		return photos.get(photos.size() - 1);
	}
	
	/**
	 * Full means exactly 50 photos and not marked last.
	 */
	public final boolean isFull() {
		return size == PAGE_SIZE && !last;
	}
	
	public final int getPage() {
		return this.page;
	}
	
	public final void setLast(boolean isLast) {
		this.last = isLast;
	}
	
	public final boolean isLast() {
		return this.last;
	}
	
	public final boolean isFirst() {
		return this.first;
	}
	
}
