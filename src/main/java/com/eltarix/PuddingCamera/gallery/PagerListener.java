/*
 * Completes a page change when the scroller goes from MODE_AUTO to MODE_NONE while targetIndex
 * differs from currentIndex. currentIndex moves one step toward the target, and the slot at the
 * far end of the window may be recycled onto the near end with a new thumbnail. The view then
 * reselects its current slot, resets zoom, reports the page and loads the full image. If the page
 * it left was zoomed, that page's reset is posted for 100 ms later. Scroll positions are copied
 * into the view's scroll fields.
 */
package com.eltarix.PuddingCamera.gallery;

final class PagerListener implements ScrollListener {
	final GalleryView view;
	
	PagerListener(GalleryView view) {
		this.view = view;
	}
	
	@Override
	public final void onModeChanged(int mode) {
		if (view.pagerState != mode) {			
			if (view.pagerState == Scroller.MODE_AUTO && mode == Scroller.MODE_NONE
					&& view.targetIndex != view.currentIndex) {
				int index = view.targetIndex;
				
				if (view.currentIndex != index) {
					final Photo previousItem = view.currentItem;
					
					// recycle the item farthest away to the other end of the window
					if (view.currentIndex > index) {
						final int lastIndex = view.items.getLast().getIndex();

						// Moving back, the last slot is recycled only when it is two ahead of the
						// current item and current is not 1; e.g. window 4 to 7 with current 5
						// sends slot 7 to index 3 at the front.
						if (view.currentIndex + 2 == lastIndex && view.currentIndex != 1) {
							final Photo recycleItem = view.items.removeLast();
							int itemIndex = recycleItem.getIndex() - GalleryView.PAGE_SIZE;

							if (itemIndex >= 0 ) {
								recycleItem.setIndex(itemIndex);
								recycleItem.useBitmap(view.adapter.getThumbnail(itemIndex));
								view.items.addFirst(recycleItem);
							} else {
								// A negative index would fall before the first photo, so the slot
								// goes back to the end unchanged.
								view.items.addLast(recycleItem);
							}
						}
						
						view.currentIndex--;
					} else {
						view.currentIndex++;
						final int firstIndex = view.items.getFirst().getIndex();

						// Checked after the increment; e.g. window 4 to 7 with current moving from
						// 5 to 6 sends slot 4 to index 8 at the back.
						if (view.currentIndex - 2 == firstIndex) {
							final Photo recycleItem = view.items.removeFirst();
							final int itemIndex = recycleItem.getIndex() + GalleryView.PAGE_SIZE;

							if (itemIndex < view.count) {
								recycleItem.setIndex(itemIndex);
								recycleItem.useBitmap(view.adapter.getThumbnail(itemIndex));
								view.items.addLast(recycleItem);
							} else {
								// Past the last photo, the slot goes back to the front unchanged.
								view.items.addFirst(recycleItem);
							}
						}
					}

					view.findCurrentItem();
					view.resetZoom();
					
					if (view.listener != null)
						view.listener.onPageSelected(index);

					view.bindItem(index);
					
					if(previousItem.getScale() > 1f) {
						// ZoomResetRunnable receives the previous slot and runs 100 ms later.
						view.handler.postDelayed(new ZoomResetRunnable(view, previousItem), 100L);
					}	
					
				}
			}
			// Stored on every change, so the transition check above always sees the previous mode.
			view.pagerState = mode;
			view.notifyStateChanged();
		}
	}
	
	@Override
	public final void onXChanged(float x) {
		view.scrollX = x;
	}
	
	@Override
	public final void onYChanged(float y) {
		view.scrollY = y;
	}
}
