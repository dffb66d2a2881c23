/*
 * An image view that loads its picture from a URL through its own ImageLoader. It can first post a
 * flip animation to its own handler. recycleImage clears the view and frees the loader's images.
 */
package com.eltarix.view;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.eltarix.util.ImageLoader;

public final class ThumbnailView extends ImageView {

	private ImageLoader imageLoader;
	private Handler handler;

	public ThumbnailView(Context context) {
		super(context);

		imageLoader = new ImageLoader("noimage_pudding.png", context.getResources());
		// The handler is bound to the looper of the thread that builds the view.
		handler = new Handler();
	}

	public final void recycleImage() {
		if (getDrawable() != null) {
			// The old drawable's callback is detached so it no longer refers back to this view.
			getDrawable().setCallback(null);
			setImageDrawable(null);
		}
		setImageBitmap(null);
		imageLoader.recycleAll();
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public final void loadImage(String url) {
		imageLoader.display(url, this);
	}

	public final void loadImageWithFlip(String url, int direction) {
		// The flip is posted, so it starts on a later pass of the looper, after display has been
		// called.
		handler.post(new FlipRunnable(this, direction));
		imageLoader.display(url, this);
	}

}
