/*
 * An image view that the user can pan with one finger and pinch-zoom with two, driven by its own
 * image matrix. initMatrix must run first, once a drawable is set: it records the starting fit
 * scale as the zoom floor and switches the view to matrix scaling. Each touch gesture snapshots
 * baseMatrix into downMatrix on touch-down, rebuilds baseMatrix from that snapshot on every move,
 * and passes it to constrainAndApply. That method clamps the matrix in place, keeps a copy in
 * currentMatrix and applies it to the view.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.eltarix.util.Logger;

public class ImageinfoView extends ImageView {

	// these matrices will be used to move and zoom image
	private Matrix baseMatrix = new Matrix();
	private Matrix downMatrix = new Matrix();
	/**
	 * Last matrix actually applied; constrainAndApply reverts to its scale and offsets when the
	 * zoom limit is exceeded.
	 */
	private Matrix currentMatrix = new Matrix();

	private int touchMode = NONE;

	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the pinch began; zoom factors are measured against it.
	 */
	private float oldDist = 1f;

	private float minScaleX = 0f;
	private float minScaleY = 0f;
	private float transX = 0f;
	private int scaledWidth = -1;
	private int scaledHeight = -1;
	private float pivotRatio = 0.5f;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	private int state = 0;

	private ImageView targetView = this;

	private boolean moved = false;
	private boolean scaled = false;

	private int unusedIndex = 0;

	// *********************************************************************
	// Constructor
	// *********************************************************************
	
	public ImageinfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageinfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageinfoView(Context context) {
		this(context, null);
	}

	// *********************************************************************
	// Methods
	// *********************************************************************
	public void initMatrix() {
		// The drawable is dereferenced unchecked, so a drawable must already be set.
		Drawable drawable = targetView.getDrawable();

		int dwWidth = drawable.getIntrinsicWidth();
		int dwHeight = drawable.getIntrinsicHeight();

		Matrix matrix = targetView.getImageMatrix();
		float[] valArray = new float[9];
		matrix.getValues(valArray);

		// the initial (non-matrix) scale becomes the minimum allowed zoom
		if (targetView.getScaleType() != ScaleType.MATRIX) {
			minScaleX = valArray[0];
			minScaleY = valArray[4];
		}

		// Stored before clamping, so gestures start from the unclamped initial matrix.
		baseMatrix.set(matrix);

		targetView.setScaleType(ScaleType.MATRIX);

		constrainAndApply(matrix);
	}

	// clamps translation and scale so the image stays within the view, then applies it
	private void constrainAndApply(Matrix matrix) {
		float[] matArr = new float[9];
		matrix.getValues(matArr);
		float[] curArr = new float[9];
		currentMatrix.getValues(curArr);

		int viewWidth = targetView.getWidth();
		int viewHeight = targetView.getHeight();

		Drawable drawable = targetView.getDrawable();
		if (drawable == null) {
			return;
		}

		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();

		scaledWidth = (int) (intrinsicWidth * matArr[0]);
		scaledHeight = (int) (intrinsicHeight * matArr[4]);

		// With a 1000 px wide view and a 1500 px wide image, the x offset is held between -500 and
		// 0: -700 becomes -500 and 200 becomes 0.
		if (matArr[2] < viewWidth - scaledWidth) {
			matArr[2] = viewWidth - scaledWidth;
		}

		if (matArr[5] < viewHeight - scaledHeight) {
			matArr[5] = viewHeight - scaledHeight;
		}

		if (matArr[2] > 0) {
			matArr[2] = 0;
		}

		if (matArr[5] > 0) {
			matArr[5] = 0;
		}

		// too much zoom: fall back to the last applied matrix
		if (matArr[0] > 10 || matArr[4] > 10) {
			matArr[0] = curArr[0];
			matArr[4] = curArr[4];
			matArr[2] = curArr[2];
			matArr[5] = curArr[5];
		}

		if (matArr[0] < minScaleX) {
			matArr[0] = minScaleX;
		}

		if (matArr[4] < minScaleY) {
			matArr[4] = minScaleY;
		}

		// Recomputed because the scale may have been replaced above.
		scaledWidth = (int) (intrinsicWidth * matArr[0]);
		scaledHeight = (int) (intrinsicHeight * matArr[4]);

		// center the image along an axis where it is smaller than the view
		if (scaledWidth < viewWidth) {
			// For example, a 600 px wide image in a 1000 px view gets x offset 500 - 300 = 200.
			matArr[2] = viewWidth / 2f - scaledWidth / 2f;
		}

		if (scaledHeight < viewHeight) {
			matArr[5] = viewHeight / 2f - scaledHeight / 2f;
		}

		transX = matArr[2];

		// Writes back into the caller's matrix, so baseMatrix itself ends up clamped.
		matrix.setValues(matArr);

		currentMatrix.set(matrix);
		targetView.setImageMatrix(matrix);
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// *********************************************************************
	// TouchEvent Handling
	// *********************************************************************
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handle touch events here...

		Logger.logDebug("ImageView-onTouchEvent:"
				+ event.getAction());
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Moves are applied to this snapshot, so each move replaces the previous offset rather
			// than adding to it.
			downMatrix.set(baseMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger of a pinch stops all movement until a new touch-down.
			touchMode = NONE;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers within 10 px of each other are ignored, which avoids huge ratios from a tiny
			// denominator.
			if (oldDist > 10f) {
				downMatrix.set(baseMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (moved || scaled) {
				moved = false;
				scaled = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == DRAG) {
				baseMatrix.set(downMatrix);
				baseMatrix.postTranslate(event.getX() - startPoint.x, event
						.getY()
						- startPoint.y);
			} else if (touchMode == ZOOM) {
				float newDist = spacing(event);

				if (newDist > 10f) {
					baseMatrix.set(downMatrix);
					// Fingers that start 100 px apart and move to 150 px give a scale of 1.5 about
					// the pinch midpoint.
					float scale = (newDist / oldDist);

					baseMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}

		// The mode is not reset on ACTION_UP, so a finished drag also reapplies the clamped
		// matrix.
		if (touchMode == DRAG || touchMode == ZOOM) {
			constrainAndApply(baseMatrix);
		}
		return true;
	}

}
