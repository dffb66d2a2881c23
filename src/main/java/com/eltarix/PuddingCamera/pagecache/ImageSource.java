/*
 * Base for image providers addressed by position; notifyChanged forwards to the single registered
 * ChangeListener, if one is set.
 */
package com.eltarix.PuddingCamera.pagecache;

import android.graphics.Bitmap;

public abstract class ImageSource {
	private ChangeListener listener;

	public abstract int getCount();

	public abstract Bitmap getThumbnail(int position);

	public abstract Object getItem(int position);

	public int indexOf(Object item) {
		return -1;
	}

	public abstract void release();

	public void notifyChanged() {
		if (listener != null)
			listener.onChanged();
	}

	public void setListener(ChangeListener listener) {
		this.listener = listener;
	}
}
