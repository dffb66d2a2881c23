/*
 * An image view that loads the cam_gone animation once when it is built, attaches a
 * FocusAnimationListener built around this view, and replays that same animation each time
 * startFocusAnimation is called.
 */
package com.eltarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eltarix.PuddingCamera.R;

public class FocusImageView extends ImageView{
	
	private Context context;
	private Animation animation = null;
	
	public FocusImageView(Context context) {
		super(context);
		
		initAnimation(context);
	}
	
	public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    
	    initAnimation(context);
	}

	public FocusImageView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    
	    initAnimation(context);
	}

	/**
	 * All three constructors call this, so the animation and its listener exist before any caller
	 * can start it.
	 */
	private void initAnimation(Context context){
		this.context = context;
		
		animation = AnimationUtils.loadAnimation(context, R.anim.cam_gone);
		animation.setAnimationListener(new FocusAnimationListener(this));
	}

	public void startFocusAnimation(){
		if (animation != null){
			startAnimation(animation);
		}
	}
}
