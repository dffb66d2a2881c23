/*
 * Draws the gallery onto its surface in a background loop for as long as the view is running. Each
 * frame locks the canvas, clears it, lays the items out side by side starting from the first
 * non-null one, shifted by scrollX, and draws only those near the screen. While the view is busy
 * it waits in 10 ms steps. After posting a frame it sleeps 5 ms, and an interrupt ends the loop.
 */
package com.eltarix.PuddingCamera.gallery;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.RectF;

final class RenderThread extends Thread {
	final GalleryView owner;
	RenderThread(GalleryView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		float startX;
		while (owner.running) {
			if (owner.busy) {
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					break;
				}
				continue;
			}
			Canvas c = owner.holder.lockCanvas();
			if (c != null) {
				c.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
				int count = owner.items.size();
				startX = -1;
				Photo photo;
				for (int i = 0; i < count; i++) {
					// Items are read one at a time under the list's lock, so a list that shrank
					// during the frame throws here and ends the frame early.
					synchronized (owner.items) {
						try {
							photo = owner.items.get(i);
						} catch (Exception e) {
							break;
						}
					}
					if (photo == null) {
						continue;
					}
					if (startX == -1) {
						// The first non-null item anchors the row: index 3, itemWidth 1080 and
						// scrollX 3000 give startX 240, and later items follow by stepping.
						startX = (photo.getIndex() * owner.itemWidth - owner.scrollX);
					}
					ScaledSize size = photo.scaleToFit(owner.viewWidth, owner.viewHeight);
					// Only items whose slot starts within one slot width of the left screen edge,
					// on either side, are drawn.
					if (Math.abs(startX) < Math.max(size.getWidth(), owner.itemWidth)) {
						float endX;
						float endY;
						if (photo.getScale() > 1.0f) {
							// A zoomed photo taller than the view follows scrollY, and a shorter
							// one stays centred unless scrollY pushes it lower. Horizontally it is
							// centred but never starts left of its slot.
							endY = size.getHeight() > owner.viewHeight ? owner.scrollY : Math.max(
									owner.scrollY, owner.viewHeight / 2 - size.getHeight() / 2.0f);
							endX = Math.max(startX + owner.viewWidth / 2 - size.getWidth() / 2.0f, startX);
						} else {
							endX = startX + owner.viewWidth / 2 - size.getWidth() / 2.0f;
							endY = owner.viewHeight / 2 - size.getHeight() / 2.0f;
						}
						RectF rect = new RectF(endX, endY, size.getWidth() + endX, endY + size.getHeight());
						if (rect.right > 0 && photo.getBitmap() != null && !photo.getBitmap().isRecycled()) {
							c.drawBitmap(photo.getBitmap(), null, rect, null);
						}
					}
					// Steps by the wider of the photo plus a 50-pixel gap and the slot width, so a
					// zoomed photo wider than the slot pushes its neighbours right.
					startX += Math.max(50 + size.getWidth(), owner.itemWidth);
				}
			}
			if (c != null) {
				try {
					owner.holder.unlockCanvasAndPost(c);
				} catch (Exception e) {
					// ignore
				}
			}
			try {
				Thread.sleep(5L);
			} catch (InterruptedException e) {
				break;
			}
		}

	}

}
