/*
 * Applies ZoomController changes to the GalleryView. Each new scale is set on the current item. On
 * each axis where the zoomed image overflows the view, the scroller recentres it, shifted by the
 * pinch offset. At scale 1 the view jumps back to the item's own slot. Ending a zoom clears the
 * offsets, and mode changes are reported through notifyStateChanged.
 */
package com.eltarix.PuddingCamera.gallery;

final class ZoomListener implements ZoomChangeListener {
	final GalleryView view;
	
	ZoomListener(GalleryView view) {
		this.view = view;
	}
	
	@Override
	public final void onScaleChanged(float scale) {
		view.scale = scale;

		if (view.scale == 1.0f) {
			view.scroller.jumpToY(0);
			view.scroller.jumpToX(view.currentIndex * view.itemWidth);
			view.currentItem.setScale(view.scale);
		} else {
			view.currentItem.setScale(view.scale);
			final ScaledSize scaledSize = view.currentItem.scaleToFit(view.viewWidth, view.viewHeight);
			if(scaledSize != null) {
				final float scaledHeight = scaledSize.getHeight();
				final float scaledWidth = scaledSize.getWidth();
				
				// keep the zoomed image centred, shifted towards the pinch offset
				if (view.viewHeight < scaledHeight) {
					final float heightDiff = scaledHeight - view.viewHeight;
					// The overflow sets the vertical range, e.g. a 3000 px image on a 1000 px view
					// gives 2000, and the jump to -1000 centres it.
					view.scroller.setMinY(heightDiff);
					float newY = heightDiff / 2f;
					if (view.offsetY != 0) {
						// With focus y 500 and offsetY 250, a centre of 1000 becomes 1000 + 1000 /
						// 500 * 250 = 1500.
						newY = (newY + newY / view.focusPoint.y * view.offsetY);
					}
					view.scroller.jumpToY(-1f * newY);
				} else {
					view.scroller.jumpToY(0);
				}
	
				if (view.viewWidth < scaledWidth) {
					float newX = (scaledWidth - view.viewWidth) / 2f;
					if (view.offsetX != 0) {
						newX = newX + newX / view.focusPoint.x * view.offsetX;
					}
					// Horizontal positions are measured from the start of the current item's slot.
					view.scroller.jumpToX(newX + view.currentIndex * view.itemWidth);
				} else {
					view.scroller.jumpToX(view.currentIndex * view.itemWidth);
				}
			}
		}
	}

	@Override
	public final void onModeChanged(int mode) {
		if (mode == Scroller.MODE_NONE) {
			view.offsetX = 0;
			view.offsetY = 0;
		}

		if (view.zoomState != mode) {
			view.zoomState = mode;
			view.notifyStateChanged();
		}
	}
}
