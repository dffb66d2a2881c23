/*
 * A full-screen frame that hides itself on the first finger-down anywhere on it and records
 * through AppPrefs that the guide was seen, under the key fantasy_guide_shown.
 */
package com.eltarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

public class FantasyGuideView extends FrameLayout {

	public FantasyGuideView(Context context) {
		super(context);
	}
	
	public FantasyGuideView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	public FantasyGuideView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    switch(event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	        setVisibility(View.GONE);
	        AppPrefs.setFlag(getContext(), "fantasy_guide_shown", true);
	        // Returning true consumes the down event, so views beneath never get this touch; other
	        // actions fall through to the default frame handling.
	        return true;
	    default:
	        return super.onTouchEvent(event);
	    }
	}  
}
