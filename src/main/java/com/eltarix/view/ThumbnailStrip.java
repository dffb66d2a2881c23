package com.eltarix.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.model.PhotoRef;
import com.eltarix.PuddingCamera.model.PopularPhotos;

import java.util.ArrayList;
import java.util.List;

/**
 * A single row of columnCount thumbnails from PopularPhotos, paged by fast horizontal swipes. Page
 * p shows photos p*4 to p*4+3 and wraps around at both ends.
 */
public final class ThumbnailStrip extends LinearLayout {

	int columnCount = 4;

	private int spacing;
	private int thumbSize;
	private int paddingLeft;
	int page = 0;
	private int maxPage = 0;
	private GestureDetector gestureDetector;
	private int touchedIndex = -1;
	private boolean tracking = false;
	private Handler listener;

	private VelocityTracker velocityTracker = null;

	boolean scrollEnabled = true;
	Handler messageHandler = new Handler(new StripMessageCallback(this));
	ArrayList<ThumbnailView> thumbViews = new ArrayList<ThumbnailView>();
	List<PhotoRef> items;

	public ThumbnailStrip(Context context) {
		super(context);
		
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		spacing = AppConfig.dpToPx(getContext(), 2.667f);
		paddingLeft = AppConfig.dpToPx(getContext(), 8); // leftPadding
		// Only left padding is applied, but twice that amount is reserved. Example: width 720,
		// spacing 5px, padding 16px gives (720-15-32)/4 = 168.
		thumbSize = (width - (columnCount -1) *spacing - paddingLeft*2 ) / columnCount;
		
		setPadding(paddingLeft, 0, 0, 0);

				
		page = 0;
		if ( PopularPhotos.getInstance().hasPhotos() ) {
			// Only full pages count. Example: 10 photos give maxPage 1, so pages 0 and 1 show
			// items 0..7 and the last two are never shown. Fewer than columnCount photos make one
			// short page.
			maxPage = PopularPhotos.getInstance().getPhotos().size()/columnCount;
			if ( maxPage > 0 ) maxPage = maxPage -1;
		}
		items = currentItems();
		buildThumbs();
		
		gestureDetector = new StripGestureDetector(this);
		
	}
	
	
	/**
	 * Recycles every thumbnail that was built. items is a subList view of the getPhotos
	 * list, which a reload refills before this runs, so it is only dropped: clear() would throw, or
	 * remove those entries from that list.
	 */
	public final synchronized void recycle() {
		for ( int i=0; i < thumbViews.size(); i++ ) {
			thumbViews.get(i).recycleImage();
		}
		thumbViews.clear();
		items = null;
		gestureDetector = null;
		listener = null;
		
	}

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
    	boolean _default = false;
    	
    	if ( scrollEnabled ) {
    		
	        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
	        	// Records which thumbnail the touch went down on. A release inside that same
	        	// thumbnail then counts as a tap.
	        	tracking = true;
	            //Initialize the velocity tracker
	        	if (velocityTracker == null) {
	        		// Retrieve a new VelocityTracker object to watch the velocity of a motion.
	                velocityTracker = VelocityTracker.obtain();
	            } else {
	                // Reset the velocity tracker back to its initial state.
	        		velocityTracker .clear();
	            }
	        	// Add a user's movement to the tracker.
	        	velocityTracker.addMovement(e);
	        	touchedIndex = -1;
	        	for ( int i=0; i < thumbViews.size(); i++ ) {
	        		Rect frame = new Rect();
	        		thumbViews.get(i).getHitRect(frame);
	        		if ( frame.contains((int)e.getX(), (int)e.getY())) {
	        			touchedIndex = i;
	        			break;
	        		}
	        	}
	        } else if (e.getAction() == MotionEvent.ACTION_MOVE ) {
	        	if ( tracking && velocityTracker != null ) {
		        	 // Compute velocity based on units of pixels per second.  
	        		velocityTracker.computeCurrentVelocity(1000);  
	        		// At 1200 px/s or faster, a rightward swipe sends 1 (next page) and a leftward
	        		// one sends 2. Tracking then stops, so the release that follows does not
	        		// select anything.
	        		if ( Math.abs(velocityTracker.getXVelocity() ) >= 1200 ) {
	        			if ( velocityTracker.getXVelocity() > 0 ) {
	        				messageHandler.sendEmptyMessage(1);
	        			} else {
	        				messageHandler.sendEmptyMessage(2);
	        			}
	        			touchedIndex = -1;
	        			velocityTracker.clear();
	                    velocityTracker.recycle();
	                    velocityTracker = null;
	                    tracking = false;
	        			return false;
	        		}
	            	velocityTracker.addMovement(e);
	        	}
	        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_POINTER_UP ) {
	            if ( velocityTracker != null ) {
	            	velocityTracker.recycle();
	            	velocityTracker = null;
	            }
	            if ( touchedIndex != -1 ) {
	        		Rect frame = new Rect();
	        		thumbViews.get(touchedIndex).getHitRect(frame);
	        		if ( frame.contains((int)e.getX(), (int)e.getY())) {
	        			// The global index is page*columnCount+touchedIndex. For example, page 2
	        			// and the third thumbnail give 10.
	        			notifyItemSelected( (page*columnCount) + touchedIndex );
	        			return false;
	        		}
	        	}
	        } else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
	        	if ( velocityTracker != null ) {
	        		velocityTracker.recycle();
	        		velocityTracker = null;
	        	}
	        }
	        // While scrolling is enabled every event is consumed; when disabled they go to the
	        // parent.
	        return true;
    	}
    	return _default;
    } 

	/**
	 * Creates one view per current item. Later pages reuse these views through
	 * StripMessageCallback.
	 */
	public final void buildThumbs() {
		boolean isFirst = true;
		for ( PhotoRef item : items ) {
			ThumbnailView thumbImage = new ThumbnailView(getContext());

			String url = item.getImageUrl();
			thumbImage.loadImage(url);

			LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
			if (!isFirst) {
				params.leftMargin = spacing;
			}
			addView(thumbImage, params);
			thumbViews.add(thumbImage);
			isFirst = false;
		}
	}

	// wraps the page around at both ends and returns that page's items
	final List<PhotoRef> currentItems() {
		// Wraps: stepping past maxPage goes to 0, and stepping below 0 goes to maxPage.
		if ( page < 0 ) {
			page = maxPage;
		} else if ( page > maxPage ) {
			page = 0;
		}

		int start = page*columnCount;
		int end = Math.min(start + columnCount, PopularPhotos.getInstance().getPhotos().size());
		// The end index is exclusive, so at most columnCount items are returned.
		return PopularPhotos.getInstance().getPhotos().subList(start, end);
	}
	
	
	public final void setListener(Handler listener) {
		this.listener = listener;
	}

	public final void notifyItemSelected( int index ) {
		if ( listener != null ) {
			PhotoRef p = PopularPhotos.getInstance().getPhotos().get(index);
			listener.obtainMessage(1, p).sendToTarget();
		}
	}
	
	public final void setScrollEnabled( boolean enable ) {
		this.scrollEnabled = enable;
	}

}
