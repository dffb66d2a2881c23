/*
 * Exposure selector layout that inflates a background image and a number image, both drawn through
 * a matrix shifted 220 px left. A tap that ends within 10 px of where it started toggles between
 * expanded and collapsed. While collapsed, a vertical swipe steps the selection through items,
 * plays a 200 ms rotation and sends ExposureRotateHandler a message that rotates the matrix 300 ms
 * later. A two-second timer is started on touch-down while expanded and restarted on each move.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Matrix;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltarix.PuddingCamera.R;

import java.util.ArrayList;

public class ExposureView extends RelativeLayout implements View.OnTouchListener {
	
    private final int threshold = 10;  
    private final int startIndex = 0;  
    private final int stride = 1;
	
	/**
	 * Selection list; selected indexes into it and wraps at both ends.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
    private int selected = 0;
    
    /**
     * Degrees per selection step, used both for the rotate animation and the matrix rotation.
     */
    private float angleStep = 40;
    
	private Context context = null;
	
	/**
	 * Shared with ExposureRotateHandler, which rotates it. Only the number image keeps using it
	 * after the first toggle.
	 */
	Matrix matrix = null;
	private ImageView background = null;
	ImageView numberView = null;
	
	private ExposureTouchPoint touch = null;
	private ExposureChangeListener listener = null;
	
	/**
	 * Starts expanded; toggleLayout flips it and the auto-hide timer reads it.
	 */
	boolean expanded = true;
	
	private Handler handler = new ExposureRotateHandler(this);
	
	private CountDownTimer hideTimer = new ExposureAutoHideTimer(this);
	
	public ExposureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
		init(context);
	}
	
	public ExposureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public ExposureView(Context context) {
		super(context);
		init(context);
	}
	
    public void addItem(Object item) { items.add(item); }  
    /**
     * The previous list is emptied before being replaced, so a list a caller passed earlier is
     * emptied too.
     */
    public void setItems(ArrayList<Object> items) { this.items.clear(); this.items = items; }
	
	public void setListener(ExposureChangeListener l) { listener = l; }
	
	public void setAngleStep(float angle) {
		angleStep = angle;
	}
		
	private void init(Context ctx) {
		context = ctx;

		matrix = new Matrix();
		touch = new ExposureTouchPoint(this);
		
		matrix.preTranslate(-220, 0);
		
		// Inflated without a parent and attached with addView at the end of init.
		View main = inflate(context, R.layout.lo_exposure_view, null);
		
		background = (ImageView)main.findViewById(R.id.ep_bg);
		background.setScaleType(ImageView.ScaleType.MATRIX);
		background.setImageMatrix(matrix);
		
		numberView = (ImageView)main.findViewById(R.id.ep_num);
		numberView.setScaleType(ImageView.ScaleType.MATRIX);
		numberView.setImageMatrix(matrix);	
		
	    setOnTouchListener(this);
	    
		addView(main);
	}
	    
	    final void toggleLayout() {
	    	// The background gets a fresh matrix on every toggle, so rotations of the shared
	    	// matrix never reach it. Collapsing places it at -135 and shifts the numbers 92 right;
	    	// expanding reverses both.
	    	Matrix m = new Matrix();
	    	if (expanded) {
	    		m.preTranslate(-135, 0);
	    		matrix.postTranslate(92, 0);
	    	} else {
	    		m.preTranslate(-220, 0);
	    		matrix.postTranslate(-92, 0);
	    	}
	    	numberView.setImageMatrix(matrix);
	    	background.setImageMatrix(m);
			expanded = !expanded;
	    }
	    
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			final int action = e.getAction();
			// Raw screen coordinates, so the tap test does not depend on where the view sits.
			final float tmpX = e.getRawX();
			final float tmpY = e.getRawY();
			
		    switch (action) {  
		    case MotionEvent.ACTION_DOWN:  
		            touch.x = tmpX;
		            touch.y = tmpY;
		            if (expanded)
		            	hideTimer.start();		            
		            break;  
		    case MotionEvent.ACTION_MOVE:
		    		// Restarting on each move makes the countdown run from the last movement.
		    		if (hideTimer != null) {
		    			hideTimer.cancel();
		    			hideTimer.start();
		    		}
		            break;
		    case MotionEvent.ACTION_UP:
            		// Ending within 10 px of the down point on both axes counts as a tap.
            		boolean isNearY = ((touch.y + threshold) >= tmpY) && (tmpY >= (touch.y - threshold)) ? true : false;
            		boolean isNearX = ((touch.x + threshold) >= tmpX) && (tmpX >= (touch.x - threshold)) ? true : false;
                    if(isNearX && isNearY)
                    {
                    	toggleLayout();
                    }
                    else
                    {
                    	// Swipes change the selection only while collapsed.
                    	if(!expanded)
                    	{
	                    	float ang = angleStep;
	                    	Animation mAnimation;	                    	
	                        // A finger that ended lower moves forward. For example, with 3 items,
	                        // selected 2 wraps to 0 and the rotation is +angleStep.
	                        if(touch.y < tmpY) {
	                        	ang = angleStep;
	                        	selected++;
	                        	if(selected >= items.size()) 
	                        		selected = 0;
	                        	mAnimation = new RotateAnimation(-angleStep, 0, -0.0f, 124.0f);
	                        } else {
	                        	ang = -angleStep;
	                        	selected--;
	                        	if(selected < 0) 
	                        		selected = items.size() - 1;
	                        	mAnimation = new RotateAnimation( angleStep, 0,  -0.0f, 124.0f);
	                        }
	                    	
	                    	mAnimation.setDuration(200);
	                    	numberView.setAnimation(mAnimation);

	            	        // The message carries the signed angle. The 300 ms delay is longer
	            	        // than the 200 ms animation, so the matrix turns after it has played.
	            	        Message m = Message.obtain(handler, 0, new Float(ang));
	                        handler.sendMessageDelayed(m, 300);
                    	}
                    }
		            break;
		    }
		    // Consumes every event, so nothing beneath receives these touches.
		    return true;
	}
	
	public Object getSelectedItem() {
		
		
		// ArrayList.get throws IndexOutOfBoundsException when items is empty.
		return items.get(selected); 
	}
}
