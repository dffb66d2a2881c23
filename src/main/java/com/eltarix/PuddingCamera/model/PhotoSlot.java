/*
 * Describes a named group of photos with a count, position, offset and an inclusive start and end
 * time range. Setting the count also sets a page count at four items per page. hashCode mixes the
 * name and count through HashUtil.
 */
package com.eltarix.PuddingCamera.model;

public final class PhotoSlot {
	private String name;
	private int count;
	private int position;
	private int offset;
	private int pageCount;
	/**
	 * Both start at -1, so until set, containsTime is true only for -1.
	 */
	private long startTime = -1;
	private long endTime = -1;
	
	public final String getName() {
		return name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	public final int getCount() {
		return count;
	}

	public final int getPageCount() {
		return pageCount;
	}
	
	public final void setCount(int count) {
		this.count = count;
		// Ceiling of count / 4: 9 gives 3, 8 gives 2, 0 gives 0.
		pageCount = (this.count / 4) + ((this.count % 4 == 0) ? 0 : 1);
	}
	
	/**
	 * True when removing one item drops the page count, e.g. 9 to 8 goes from 3 pages to 2, while
	 * 8 to 7 stays at 2.
	 */
	public final boolean decrementCount() {
		int oldCount = pageCount;
		setCount(count - 1);
		return (oldCount != pageCount);
	}
	
	public final int getPosition() {
		return position;
	}
	
	public final void setPosition(int position) {
		this.position = position;
	}
	
	public final int getOffset() {
		return offset;
	}
	
	public final void setOffset(int offset) {
		this.offset = offset;
	}
	
	@Override
	public final int hashCode() {
		int result = HashUtil.SEED;
		result = HashUtil.hashObject(result, name);
		result = HashUtil.hashInt(result, count);
		return result;
	}
	
	public final int getKind() {
		return 1;
	}
	
	public final long getStartTime() {
		return startTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public final long getEndTime() {
		return endTime;
	}


	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public final boolean containsTime(long timestamp) {
		return (startTime <= timestamp && timestamp <= endTime);
	}	
	
}
