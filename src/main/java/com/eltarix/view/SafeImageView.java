/*
 * ImageView that decodes its image from a file path and keeps the bitmap so it can recycle it.
 * setImagePath decodes only when the path differs from the stored one and shows the new bitmap
 * before recycling the old one. release recycles the bitmap, detaches and clears the drawable, and
 * requests garbage collection.
 */
package com.eltarix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.eltarix.util.Logger;

public class SafeImageView extends ImageView  {

	private Bitmap bitmap;
	private Context context;
	private String path = "";
	
	public SafeImageView(Context context) {
		super(context);
		this.context = context;
	}
	
	public SafeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public SafeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setImagePath( String path) {
		if(!this.path.equals(path)) {
			Logger.logDebug("LOAD IMAGE PATH ::: "+path);
			try{				
				// The path is stored before decoding. If decodeFile returns null, the old image
				// stays shown and the same path is not retried.
				this.path = path;
				Bitmap tmp = BitmapFactory.decodeFile(this.path);
				
				if(tmp != null) {
					// The new bitmap is set first so the view never shows a bitmap that has been
					// recycled.
					setImageBitmap(tmp);
					if(bitmap != null) {
						bitmap.recycle();
						bitmap = null;
					}
					bitmap = tmp;
				}				
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	}	
	
	public void release() {
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if(getDrawable() != null) {
			getDrawable().setCallback(null);
		}
		
		setImageDrawable(null);
		
		System.gc();
	}
}
