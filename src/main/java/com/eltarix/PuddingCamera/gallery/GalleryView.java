/*
 * Pages through photos side by side on a surface view and zooms the current one with a pinch. A
 * window of PAGE_SIZE reusable Photo slots around the current index holds thumbnails from the
 * ImageSource, and the current slot also gets its full image. A RenderThread is started with the
 * surface and receives this view. Touches, the Scroller and the ZoomController update the shared
 * fields through PagerListener and ZoomListener. A drag ends in scrollToItem, whose animation
 * PagerListener completes by moving currentIndex and sliding the window.
 */
package com.eltarix.PuddingCamera.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.eltarix.PuddingCamera.GalleryInfoActivity;
import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.pagecache.ChangeListener;
import com.eltarix.PuddingCamera.pagecache.ImageSource;
import com.eltarix.util.DialogUtils;

import java.io.File;
import java.util.LinkedList;

public final class GalleryView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * refreshItems fills the slots from one before the current index, e.g. current 5 gives slots 4
	 * to 7.
	 */
	static final int PAGE_SIZE = 4;
	SurfaceHolder holder = null;
	/**
	 * Kept in ascending index order; PagerListener moves slots between its two ends to slide the
	 * window.
	 */
	final LinkedList<Photo> items = new LinkedList<Photo>();

	/**
	 * These flags and sizes are volatile, so writes made on the UI thread are visible to other
	 * threads, such as the render thread that receives this view.
	 */
	volatile boolean running = true;
	volatile boolean busy = false;
	volatile int viewWidth;
	volatile int viewHeight = 0;
	/**
	 * Centre of the view, rebuilt on each layout; ZoomListener divides pinch offsets by it when
	 * shifting a zoomed image.
	 */
	PointF focusPoint;

	/**
	 * Distance from one item's left edge to the next, so item i starts at scroll X i * itemWidth;
	 * zero until the first layout, which keeps onTouchEvent idle.
	 */
	float itemWidth = 0f;

	ImageSource adapter;
	PageListener listener;
	
	private RenderThread renderThread;

	/**
	 * Absolute adapter position of the item in view; refreshItems clamps it to count - 1.
	 */
	int currentIndex = 0;
	Photo currentItem;
	/**
	 * Copies of the scroller position, written by PagerListener.onXChanged and onYChanged.
	 */
	float scrollX = 0f;
	float scrollY = 0f;
	/**
	 * scrollToItem accepts only indices from 0 to count - 1.
	 */
	int count = 0;

	float scale = 1.0f;
	/**
	 * 2 while a two-finger pinch is active, 0 after any pointer lifts.
	 */
	private int touchMode;
	private float pinchSpacing = 1f;
	float offsetX = 0f;
	float offsetY = 0f;

	/**
	 * Last modes reported by the scroller and the zoomer; notifyStateChanged reports 1 when both
	 * equal MODE_NONE and 2 otherwise.
	 */
	int pagerState = 0;
	int zoomState = 0;
	
	/**
	 * Destination of the running page animation; PagerListener compares it with currentIndex when
	 * the animation stops.
	 */
	int targetIndex = 0;
	/**
	 * Bound to the looper of the thread that builds the view, and used to post delayed unlock and
	 * zoom-reset work.
	 */
	Handler handler = new Handler();
	
	private final ChangeListener adapterObserver = new AdapterObserver(this);
	ZoomController zoomer;
	Scroller scroller;
	private DoubleTapDetector gestureDetector;
	GalleryInfoActivity activity = null;

	public GalleryView(Context context) {
		super(context);

		// For any other context activity stays null, and showDeleteError then does nothing.
		if(context instanceof GalleryInfoActivity) {
			activity = (GalleryInfoActivity)context;
		}		
		
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGB_565);

		gestureDetector = new DoubleTapDetector(this);

		// The slots start at indices 0 to 3 and are refilled once an adapter is set.
		for (int i = 0; i < PAGE_SIZE; i++) {
			items.add(new Photo(i));
		}

		zoomer = new ZoomController();
		zoomer.setListener(new ZoomListener(this));
		scroller = new Scroller();
		scroller.setListener(new PagerListener(this));
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Each size change re-lays out around the current index, which resets zoom and jumps the
		// scroller without animation.
		layoutItems(width, height, currentIndex);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		running = true;
		// A new thread is made on each surface creation because a finished Java thread cannot be
		// started again.
		renderThread = new RenderThread(this);
		renderThread.setName("Gallery Render");
		renderThread.start();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// running is cleared before the join so the render thread can see it; join blocks this
		// thread until the render thread ends.
		running = false;
		if (renderThread != null) {
			try {
				renderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final void setListener(PageListener listener) {
		this.listener = listener;
	}

	public final void setCurrentIndex(int index) {
		this.currentIndex = index;
	}

	/**
	 * The old source is detached and released before the new one is attached, so it no longer
	 * calls back into this view. Passing null only detaches; count and slots keep their old
	 * values.
	 */
	public final void setAdapter(ImageSource adapter) {
		if (this.adapter != null) {
			this.adapter.setListener(null);
			this.adapter.release();
			this.adapter = null;
		}

		this.adapter = adapter;

		if (this.adapter != null) {
			this.adapter.setListener(adapterObserver);
			refreshItems();
		}
	}

	/**
	 * With a count of 0 nothing changes. Example: count 10 and currentIndex 12 clamp to 9, so
	 * start is 8 and the slots get 8, 9, 10 and 11, each asked of getThumbnail.
	 */
	final void refreshItems() {
		this.count = this.adapter.getCount();

		if (this.count > 0) {
			this.currentIndex = Math.min(this.currentIndex, count - 1);
			final int start = this.currentIndex == 0 ? 0 : this.currentIndex - 1;
			busy = true;

			synchronized (items) {
				for (int i = 0; i < PAGE_SIZE; i++) {
					final Photo photo = items.get(i);
					final int itemPosition = start + i;
					photo.setIndex(itemPosition);

					photo.useBitmap(adapter.getThumbnail(itemPosition));
				}
			}

			findCurrentItem();
			busy = false;
			// Uses the last known size; before any surfaceChanged viewWidth is 0, so itemWidth
			// becomes 50.
			layoutItems(viewWidth, viewHeight, currentIndex);
			bindItem(currentIndex);
		}
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final void lockScroll() {
		busy = true;
	}

	public final void unlockScroll() {
		busy = false;
	}

	/**
	 * Leaves no slots and no page listener behind; the adapter is not released here,
	 * setAdapter(null) does that.
	 */
	public final void release() {
		if (scroller != null) {
			scroller.release();
			scroller = null;
		}

		if (zoomer != null) {
			zoomer.release();
			zoomer = null;
		}
		
		gestureDetector = null;
		
		for(final Photo photo : items)
			photo.recycle();
		
		items.clear();
		listener = null;
	}

	// Loads the full image for the item at the given index, or reports a missing file.
	final void bindItem(int index) {
		for (final Photo photo : items) {
			if (photo.getIndex() == index) {
				// The slot is matched by index, but the model photo is read from adapter position
				// currentIndex.
				if (adapter.getItem(currentIndex) instanceof com.eltarix.PuddingCamera.model.Photo) {
					final com.eltarix.PuddingCamera.model.Photo itemPhoto = (com.eltarix.PuddingCamera.model.Photo) adapter
							.getItem(currentIndex);
					if (itemPhoto != null) {
						// A slot whose full image is already decoded is left as it is, so
						// returning to it does not reload the file.
						if (!photo.isDecoded()) {
							File file = new File(itemPhoto.getPath());

							if (file.exists()) {
								photo.loadFromPath(itemPhoto.getPath(), true);
							} else {
								showDeleteError();
							}
						}
					}
				}
				// Slot indices are unique, so the first match is the only one.
				break;
			}
		}
	}

	/**
	 * Returns to scale 1 with no vertical scroll range; the X position is left to callers such as
	 * layoutItems.
	 */
	final void resetZoom() {
		zoomer.reset();
		scroller.jumpToY(0.0f);
		scroller.setMinY(0.0f);
		scale = 1.0f;
		offsetX = 0.0f;
		offsetY = 0.0f;
	}
	
	/**
	 * currentItem keeps its old value if no slot holds currentIndex.
	 */
	final void findCurrentItem() {
		for (final Photo photo : items) {
			if (photo.getIndex() == currentIndex) {
				currentItem = photo;
				break;
			}
		}
	}

	/**
	 * Sets busy, which UnlockScrollRunnable clears 100 ms after the layout.
	 */
	private void layoutItems(int viewWidth, int viewHeight, int index) {
		busy = true;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		// Integer halves, e.g. a width of 1081 gives a focus x of 540.
		focusPoint = new PointF(viewWidth / 2, viewHeight / 2);

		// each item is separated by a 50px gap
		itemWidth = this.viewWidth + 50.0f;

		resetZoom();
		
		if(currentItem != null)
			currentItem.setScale(1.0f);
		
		// For example, index 3 on a 1080 px view gives itemWidth 1130 and X 3390.
		scroller.jumpToX(index * itemWidth);
		handler.postDelayed(new UnlockScrollRunnable(this), 100L);
	}

	/**
	 * Returns false and does nothing for an index outside 0 to count - 1. Otherwise it may start
	 * an animation and returns true, even when no animation is needed.
	 */
	final boolean scrollToItem(int index) {
		boolean succeeded = false;
		
		if (index >= 0 && index < count) {
			// Assumes currentItem is set; its fitted size, which grows with zoom, limits how far
			// the item can be scrolled.
			final ScaledSize scaledSize = currentItem.scaleToFit(viewWidth, viewHeight);
			
			if (currentIndex == index) {
				// A positive offset means the item was dragged right of its slot, so it springs
				// back to its slot.
				float currentOffset = currentIndex * itemWidth - scrollX;

				if (currentOffset > 0) {
					scroller.animateToX(index * itemWidth);
				} else {
					// If a zoomed image was dragged until its right edge is inside the view, it is
					// pulled back so that edge meets the view's right side; e.g. a 1000 px view,
					// 1000 px image and offset -200 give a limit of 800 and a move of 200 back.
					final float widthFit = Math.max(viewWidth, scaledSize.getWidth());
					final float currentLimit = widthFit - Math.abs(currentOffset);

					if (currentLimit < viewWidth) {
						final int toX = (int) (scrollX - (viewWidth - currentLimit));
						scroller.animateToX((float) toX);
					} 
				}
			} else {
				targetIndex = index;
				
				if (targetIndex > currentIndex) {
					final float currentPosition = itemWidth * currentIndex;
					// A later item lies past the current image's full, possibly zoomed, width plus
					// the 50 px gap; e.g. a 2000 px zoomed image on a 1000 px view moves 2050 past
					// the current slot.
					final float nextPosition = Math.max(itemWidth, scaledSize.getWidth() + 50.0f)
							+ currentPosition;
					scroller.animateToX(nextPosition);
				} else {
					scroller.animateToX(itemWidth * index);
				}
			}
			succeeded = true;
		}
		return succeeded;
	}

	public final void notifyStateChanged() {
		int state = (pagerState == Scroller.MODE_NONE && zoomState == Scroller.MODE_NONE) ? 1 : 2;
		
		if (listener != null)
			listener.onScrollStateChanged(state);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until a layout has given itemWidth a size and the adapter a current
		// item.
		if (itemWidth > 0 && currentItem != null) {
			boolean handled = false;
			
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Any lifted pointer ends the pinch; stopZoom runs only when the zoomer mode is 0
				// or 3, the mode set during pinch moves.
				if (touchMode == 2 && (zoomer.getMode() == 0 || zoomer.getMode() == 3)) {
					zoomer.stopZoom();
				}
				touchMode = 0;
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger counts as a pinch only when it lands more than 10 px from the
				// first.
				pinchSpacing = spacing(event);

				if (pinchSpacing > 10f)
					touchMode = 2;

				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 2) {
					float newPinchSpacing = spacing(event);

					if (newPinchSpacing > 10f) {
						// The ratio is measured against the spacing at pointer down, not the
						// previous move, e.g. 200 px growing to 300 px gives 1.5.
						final float factor = newPinchSpacing / pinchSpacing;

						zoomer.trackDistance(factor, false);
						zoomer.setMode(3);
					}
				}
				break;
			default:
				break;
			}

			if (touchMode != 2) {
				// Single-touch events go to the DoubleTapDetector first; a lift it does not
				// consume snaps the pager below.
				handled = gestureDetector.onTouchEvent(event);

				if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
					int nextIndex = currentIndex;
					final ScaledSize scaledSize = currentItem.scaleToFit(viewWidth, viewHeight);
					final float currentOffset = currentIndex * itemWidth - scrollX;

					// snap to the neighbouring item once a third of the view has been dragged past
					if (currentOffset > 0) {
						// For example, with viewWidth 900, a 351 px drag right gives 351 - 50 >=
						// 300 and selects the previous item.
						if (currentOffset - 50.0f >= viewWidth / 3) {
							nextIndex = Math.max(currentIndex - 1, 0);
						}						
					} else if (Math.max(itemWidth - 50.0f, scaledSize.getWidth()) + currentOffset <= viewWidth - viewWidth / 3)	{
						nextIndex = Math.min(currentIndex + 1, count - 1);
					}
					
					// The clamped index may equal currentIndex, which lets scrollToItem settle the
					// current item.
					scrollToItem(nextIndex);
					handled = true;
				}

				return handled;
			}
		}
		return false;
	}

	/**
	 * Called only while a second pointer is down, on pointer down or during a pinch move, so index
	 * 1 exists.
	 */
	private static float spacing(MotionEvent event) {
		final float x = event.getX(0) - event.getX(1);
		final float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Does nothing unless the view was built with a GalleryInfoActivity; the dialog's button,
	 * through DeleteDialogListener, returns to the gallery.
	 */
	public final void showDeleteError() {
		if(this.activity != null) {
			Activity hostActivity = (Activity) getContext();
			
			if (hostActivity != null) {
				DialogUtils.showConfirmDialog(activity,
						getContext().getString(R.string.gallery_photo_delete_error), new DeleteDialogListener(this));
			} else {
				Toast.makeText(getContext(),
						getContext().getString(R.string.gallery_photo_delete_error), 
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
