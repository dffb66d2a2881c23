/*
 * Holds one gallery image with its cached pixel size, a zoom factor and its position index, and
 * computes the size it is drawn at. A bitmap either comes from decoding a file, which marks the
 * photo decoded, or is handed in from outside, which clears that mark and resets zoom. recycle
 * frees the pixels and zeroes the cached size.
 */
package com.eltarix.PuddingCamera.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eltarix.util.Logger;

import java.io.File;

public final class Photo {
	/**
	 * Null until a bitmap is supplied or a decode succeeds; the synchronized methods read and
	 * replace it under the instance lock.
	 */
	private Bitmap bitmap;
	private int width; 
	private int height;
	/**
	 * Zoom factor multiplied into scaleToFit, where 1.0 means the image just fits the view.
	 */
	private float scale = 1.0f;
	/**
	 * Set by decodeFile even when decoding returned null; cleared whenever a bitmap is applied
	 * from outside or recycled.
	 */
	private boolean decoded = false; 
	private int index;
	
	public Photo(int index) {
		this.index = index;
	}

	/**
	 * Decodes the file at once, on the calling thread.
	 */
	public Photo(int index, String imagePath) {
		this.index = index;
		loadFromPath(imagePath);
	}

	public final int getIndex() {
		return this.index;
	}
	
	public final void setIndex(int index) {
		this.index = index;
	}
	
	public final synchronized Bitmap getBitmap() {
		return this.bitmap;
	}
	
	/**
	 * Caches the bitmap dimensions and resets zoom. A null bitmap leaves the previous width and
	 * height in place. A bitmap given from outside is not the decoded full image.
	 */
	private void applyBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.decoded = false;
		if(this.bitmap != null) {
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();
		}
		this.scale = 1.0f;
	}
	
	public final synchronized void loadFromPath(String imagePath) {	
		this.decodeFile(imagePath);
	}
	
	public final synchronized void setBitmap(Bitmap bitmap) {
		applyBitmap(bitmap);
	}
	
	public final synchronized void loadFromPath(String imagePath, boolean loading) {
		this.decodeFile(imagePath);
	}

	public final synchronized void decodeFromPath(String imagePath) {
		this.loadFromPath(imagePath, false);
	}

	public final synchronized void useBitmap(Bitmap bitmap) {
		this.replaceBitmap(bitmap, false);
	}
	
	public final synchronized void replaceBitmap(Bitmap bitmap, boolean isThumbnail) {
		applyBitmap(bitmap);
	}	
	
	/**
	 * Frees the pixels but keeps the reference, so getBitmap still returns the recycled bitmap;
	 * RenderThread checks isRecycled before drawing it.
	 */
	public final void recycle() {
		if(this.bitmap != null) {
			try {
				if (!this.bitmap.isRecycled()) {
					this.bitmap.recycle(); 
				} 
			} catch (Exception ignored) { }
		}
		this.scale = 1.0f;
		this.width = 0;
		this.height = 0;
		this.decoded = false;
	}

	/**
	 * Assigns the field directly and takes width and height from the decoded bitmap, but leaves
	 * scale untouched, unlike applyBitmap. The photo then counts as decoded.
	 */
	private void decodeFile(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true; 

		File file = new File(imagePath);
		Logger.logError("file length: " + file.length());
		// Files over 500000 bytes are decoded at half width and height, so a 4000x3000 photo comes
		// back as 2000x1500, a quarter of the pixels.
		if(file.length() > 500000) {
			options.inSampleSize = 2;
		}
		// Two bytes per pixel, so that 2000x1500 decode takes about 6 MB instead of 12 MB at four
		// bytes.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// A null result, such as for a missing or unreadable file, leaves the field null and keeps
		// the old width and height, but the photo still counts as decoded.
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		if(bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
		}
		decoded = true;
	}
	
	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setScale(float scale) {
		this.scale = scale;
	}
	
	public final float getScale() {
		return this.scale;
	}

	public final int getWidth() {
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final ScaledSize scaleToFit(int width, int height) {
		ScaledSize size = new ScaledSize(this);
		// Takes the smaller fit ratio so the whole image fits, then applies zoom: 2000x1500 in a
		// 1080x1920 view gives s = min(0.54, 1.28) = 0.54, so 1080x810 at scale 1 and 2700x2025 at
		// 2.5. After recycle the zero size makes the float division give infinity or NaN.
		float s = Math.min((float) width / this.width, (float) height / this.height);
		size.setWidth(this.width * s * this.scale);
		size.setHeight(this.height * s * this.scale);
		return size;
	}

	public final boolean isDecoded() {
		return decoded;
	}
}
