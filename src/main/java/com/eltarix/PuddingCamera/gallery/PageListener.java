package com.eltarix.PuddingCamera.gallery;

/**
 * Called when an item index becomes the selected page, and when the view's scroll state changes
 * (1 while paging and zoom are idle, 2 while either is busy).
 */
public interface PageListener {
	public void onPageSelected(int index);
	public void onScrollStateChanged(int state);
}
