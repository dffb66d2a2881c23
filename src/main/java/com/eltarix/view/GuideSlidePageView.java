/*
 * A horizontal pager for a guide: one horizontal LinearLayout inside the scroll view holds the
 * pages, starting with one full-screen image. Touches go first to a GestureDetector, and if it
 * does not consume them, a release either treats a near-still tap on page 0 as closing the guide
 * or snaps the scroll to the nearest page. currentPage links the snap arithmetic, onPageChanged
 * and the tap check.
 */
package com.eltarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.Setting.PreferenceStore;
import com.eltarix.util.Tracker;

public class GuideSlidePageView extends HorizontalScrollView implements View.OnTouchListener {
	  private LinearLayout pageContainer;
	  int currentPage = 0;
	  private GestureDetector gestureDetector;
	  private float downX = 0;
	  private float downY = 0;
	  int pageCount = 0;
	  private int screenWidth = 0;
	  private int screenHeight = 0;
	  private Context context = null;
	  private GuideDismissListener pageListener;
		
	  public GuideSlidePageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
        initView();
	  }

	  public GuideSlidePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        initView();
	  }
	  
	  public GuideSlidePageView(Context context) {
	    super(context);
	    this.context = context;		
	    // Only this constructor calls Tracker.init.
	    Tracker.init(context);
	    initView();
	  }
	  
	  public void setPageListener(GuideDismissListener pageListener){
		  this.pageListener = pageListener;
	  }
	  
	  private void initView() {
	    pageContainer = new LinearLayout(getContext());
        FrameLayout.LayoutParams childViews = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pageContainer.setLayoutParams(childViews);
        pageContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(pageContainer);
        // The view listens to its own touches, so the v passed to onTouch is this view and its
        // measured width serves as the page width.
        setOnTouchListener(this);
        gestureDetector = new GestureDetector(new PageGestureListener(this));
        
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
        
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams childView = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        iv.setLayoutParams(childView);
        iv.setBackgroundResource(R.drawable.guid_a);
        
        this.addPage(iv);
	  }
	  
	  public void addPage(View view) {
	    pageCount++;
	    pageContainer.addView(view);
	  }
	  
	  
	  @Override
	  public boolean onTouch(View v, MotionEvent event) {
	    boolean result = false;
	    
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
	    
	    // When the gesture detector reports the event as handled, the tap and snap handling below
	    // is skipped for it.
	    if (gestureDetector.onTouchEvent(event)) {
		      result = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
	      if(event.getAction() == MotionEvent.ACTION_UP){

			  float moveX = event.getX();
			  float moveY = event.getY();
			  
			  // a tap (almost no horizontal movement) closes the guide on the first page
			  if(Math.abs(downX - moveX) < 20){
				  // Only horizontal distance from the ACTION_DOWN position counts toward the
				  // 20-pixel tap threshold. pageListener must be set before a tap on page 0. A tap
				  // on any other page is still consumed but does not snap.
				  switch(currentPage){
				  case 0:
					  setVisibility(View.GONE);
					  Tracker.onGuideClosed();
					  pageListener.onGuideDismissed(0);
					  break;
				  default: break;
				  }
				  
				  return true;
			  }
	      }
		  
	      // snap to the page nearest to the current scroll position
	      int scrollX = getScrollX();
	      int featureWidth = v.getMeasuredWidth();
	      int previousPage = currentPage;
	      // Adding half a page before dividing rounds to the nearest page: with width 1080,
	      // scrollX 600 gives (600+540)/1080 = 1 and a scroll to 1080, while scrollX 500 gives
	      // 1040/1080 = 0.
	      currentPage = (scrollX + (featureWidth/2))/featureWidth;
	      int scrollTo = currentPage * featureWidth;
	      smoothScrollTo(scrollTo, 0);
	      result = true;
	      
	      if(currentPage != previousPage){
	    	  onPageChanged(currentPage);
	      }

	    } else {
	      result = false;
	    }
	    return result;
	  }

	  public void scrollToPage(int page){
		  // Posting defers the scroll to a later pass of the UI thread's message queue instead of
		  // running it inside this call.
		  this.post(new ScrollToPageTask(this, page));
	  }
	  
	  final void onPageChanged(int page){
		  // Reaching the second page stores SHOW_GUIDE as true in PreferenceStore; other pages
		  // write nothing.
		  if(page == 1){
			  PreferenceStore.putBoolean(context, "SHOW_GUIDE", true);
		  }
	  }
}
