package com.eltarix.PuddingCamera.gallery;

/**
 * Called when an item index becomes, or stops being, the selected page.
 */
public interface PageListener {
	public void onPageSelected(int index);
	public void onPageDeselected(int index);
}
