/*
 * A relative layout that takes every touch it receives and, while active, reports each finger-down
 * to its TouchHandler.
 */
package com.eltarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.eltarix.util.TouchHandler;

public class SelfView extends RelativeLayout {

	private TouchHandler handler;
	private Boolean active = false;
	
	public SelfView(Context context) {
		super(context);
	}
	
	public SelfView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	public SelfView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	public void setHandler(TouchHandler handler){
		this.handler = handler;
	}
	
	public void setActive(Boolean active){
		this.active = active;
	}
	

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setHandler must come before setActive(true). Returning true even when inactive consumes
        // the whole gesture, so views behind this one never get it.
        if(active == true && event.getAction() == MotionEvent.ACTION_DOWN) {
        	handler.onTouchDown();
        }

        return true;
    }  
	
}
