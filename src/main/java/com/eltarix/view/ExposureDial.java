/*
 * ImageView dial whose image is rotated to currentAngle, with 40 degrees per exposure step.
 * setIndex, next and previous set targetAngle and report the new value to the listener.
 * startAnimation posts ExposureDialTick on the view's handler every 10 ms; the tick turns the gap
 * to the target into angleVelocity, and onDraw applies it and rotates the canvas about the view's
 * center. The tick loop stops itself after 100 frames.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.util.Logger;

public class ExposureDial extends ImageView {

	/**
	 * Indexes 0 to 4 rise from 0 to +2 and indexes 5 to 8 rise from -2 to -0.5, so wrapping past
	 * index 8 lands on 0 and going below 0 lands on -0.5.
	 */
	private static final float EXPOSURE_STEPS[] = {
		0, 0.5f, 1.0f, 1.5f, 2.0f,
		-2.0f, -1.5f, -1.0f, -0.5f
	};

	private Context context = null;
	
	private ExposureChangeListener listener;
	
	/**
	 * Starts far from any step index, so the first setIndex with a usual index counts as a change.
	 */
	private int lastIndex = -100;
	private int currentIndex = 0;
	float currentAngle = 0;
	/**
	 * Nine steps of 40 degrees make one full turn.
	 */
	private int stepAngle = 40;
	
	float displayAngle = 0;
	float targetAngle = 0;
	
	float angleVelocity = 0;
	
	boolean animating = false;
	Handler handler = null;
	
	int pendingCount = 0;
	
	boolean manualChange = false;
	
	int dialCount = 0;
	
	public ExposureDial(Context context) {
		super(context);
		init(context);
	}

	public ExposureDial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ExposureDial(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context ctx) {
		context = ctx;
		handler = new Handler();
	}

	/**
	 * Static, so every dial shares one frame count, and starting or stopping any dial resets it.
	 */
	static int frameCount = 0;
	Runnable animator = new ExposureDialTick(this);

	/**
	 * Matching is exact via Float.compare; 1.0f gives index 2 and an angle of 80. A value that
	 * matches no step gives index 0.
	 */
	public void setExposureValue(float value) {
		int i=0;
		for (float step : EXPOSURE_STEPS) {
			if (Float.compare(step, value) == 0)
				break;
			i++;
		}
		if (i == EXPOSURE_STEPS.length)
			i = 0;

		currentIndex = i;
		// Sets the drawn angle directly with no animation; targetAngle is left unchanged.
		currentAngle = stepAngle * currentIndex;
		postInvalidate();
	}

	public void setListener(ExposureChangeListener l) {
		listener = l;
	}

	public void startAnimation() {
		if (!animating) {
			animating = true;
			frameCount = 0;
			handler.postDelayed(animator, 10);
		}
	}

	public void stopAnimation() {
		if (animating) {
			animating = false;
			frameCount = 0;
			handler.removeCallbacks(animator);
		}
	}

	public float getExposureValue() {
		return EXPOSURE_STEPS[currentIndex];
	}

	public void setIndex(int index) {
		// index changes are ignored on device type 1 while saving
		if (AppConfig.deviceType == 1 
				&& AppConfig.saving) {
			return;
		}
		manualChange = false;		
		if (lastIndex != index) {
			boolean CW;
			
			// CW is true when the new index is below the last one, that is, when stepping back.
			if(lastIndex > index)	CW = true;
			else				 	CW = false;
			
			// When stepping back from index 0 at 0 degrees, the index wraps to 8 and the angle
			// becomes 360, so turning to the target of 320 is a 40 degree move the same way.
			if (index < 0) {
				index = EXPOSURE_STEPS.length - 1;
				if(CW)	currentAngle = currentAngle + 360;
			}
			else if (index == EXPOSURE_STEPS.length) {
				if(!CW)	currentAngle = currentAngle - 360;
				index = 0;
			}
	
			currentIndex = index;
			targetAngle = currentIndex * stepAngle;
			Logger.logDebug("TARGET ANGLE :::  "+targetAngle);
			lastIndex = index;
			if (listener != null)
				listener.onExposureChanged(getExposureValue());
		}
		
	}
	
	/**
	 * A touch on the dial marks the next change as the user's own; next and previous clear it.
	 */
	public void onTouchDown() {
		manualChange = true;
	}

	public void next() {
		manualChange = false;
		if (!animating) {
			startAnimation();
		}
		setIndex(currentIndex + 1);
	}

	public void previous() {
		manualChange = false;
		if (!animating) {
			startAnimation();
		}
		setIndex(currentIndex - 1);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		// Each frame moves by twice the tick's velocity, which is then zeroed so that a redraw
		// without a fresh tick leaves the dial still.
		currentAngle += angleVelocity * 2;
		canvas.rotate(currentAngle, getWidth() * 0.5f, getHeight() * 0.5f);
		super.onDraw(canvas);
		canvas.restore();

		angleVelocity = 0;
	}
}
