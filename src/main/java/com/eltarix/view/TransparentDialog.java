/*
 * Dialog with the TransparentDialog theme. Each constructor builds one content view, keeps it in
 * contentView and adds it with a fixed size, a wrapping size or the caller's layout parameters.
 * updateLayout resizes that view later, and dismiss clears the reference.
 */
package com.eltarix.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.eltarix.PuddingCamera.R;

/**
 * Dialog in the TransparentDialog style that hosts either an inflated layout or a progress
 * spinner.
 */
public class TransparentDialog extends Dialog {
	
	private boolean cancelled = false;
	protected View contentView = null;
	
	public TransparentDialog(Context context, int viewId) {
		super(context, R.style.TransparentDialog );
		// The layout is inflated with a null parent, so the root's XML layout attributes are not
		// applied; the parameters passed to addContentView decide the size.
		View ov = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE ))
				.inflate(viewId, null);
		cancelled = false;
		contentView = ov;
		// Fixed at 480x800 pixels whatever the screen size; use the params constructor for any
		// other size.
		this.addContentView(ov, new ViewGroup.LayoutParams(480, 800));
	}

	public TransparentDialog(Context context, Drawable d) {
		super(context, R.style.TransparentDialog );
		// The indeterminate ProgressBar built here becomes the content view; no layout resource is
		// involved.
		ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminateDrawable(d);
		contentView = progress;
		// The spinner uses the given drawable as its indeterminate image and wraps its content.
		this.addContentView(progress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Same as the first constructor, except that the caller's params replace the fixed 480x800
	 * size.
	 */
	public TransparentDialog(Context context, int viewId, ViewGroup.LayoutParams params) {
		super(context, R.style.TransparentDialog );
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View ov = inflater.inflate(viewId, null);
		contentView = ov;
		cancelled = false;
		this.addContentView(ov, params);
	}
	
	public boolean isCancelled() { return cancelled; }
	public View getContentView() { return contentView; }
	
	public void updateLayout(ViewGroup.LayoutParams params) {
		// setLayoutParams requests a new layout pass, and invalidate redraws the view at its new
		// size.
		this.getContentView().setLayoutParams(params);
		this.getContentView().invalidate();
	}
	
	@Override
	public void dismiss() {
		// contentView becomes null here, so updateLayout may only be called before dismiss.
		contentView = null;
		// The reference is cleared before the dialog itself is dismissed, so getContentView
		// returns null from here on.
		super.dismiss();
	}	
}
