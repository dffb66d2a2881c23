/*
 * Forwards change notifications from the image source to the gallery view, which re-reads the
 * count and refills its slots.
 */
package com.eltarix.PuddingCamera.gallery;

import com.eltarix.PuddingCamera.pagecache.ChangeListener;

final class AdapterObserver implements ChangeListener {
	final GalleryView view;

	AdapterObserver(GalleryView view) {
		this.view = view;
	}

	@Override
	public final void onChanged() {		
		view.refreshItems();
	}
}
