/*
 * Handles the strip's page messages: what 1 moves to the next page and any other value moves back.
 * currentItems wraps the page at the ends, and each thumbnail then reloads its new image with a
 * flip in that direction. Messages are ignored while scrolling is disabled.
 */
package com.eltarix.view;

import android.os.Handler;
import android.os.Message;

final class StripMessageCallback implements Handler.Callback {

	final ThumbnailStrip strip;

	StripMessageCallback(ThumbnailStrip strip) {
		this.strip = strip;
	}

	@Override
	public final boolean handleMessage(Message message) {
		if ( strip.scrollEnabled ) {
			if ( message.what == 1 ) {
				strip.page++;
			} else {
				strip.page--;
			}
			strip.items = strip.currentItems();
			for ( int i=0; i < strip.thumbViews.size(); i++ ) {
				ThumbnailView thumbview = strip.thumbViews.get(i);
				thumbview.loadImageWithFlip(strip.items.get(i).getImageUrl(), message.what);
			}
		}
		return false;
	}

}
