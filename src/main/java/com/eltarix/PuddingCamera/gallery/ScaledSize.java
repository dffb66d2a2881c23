/*
 * Mutable width and height in pixels, filled in by Photo.scaleToFit and read by the render loop to
 * size each bitmap.
 */
package com.eltarix.PuddingCamera.gallery;

public final class ScaledSize {
	final Photo owner;
	private float width;
	private float height;

	public ScaledSize(Photo owner) {
		this.owner = owner;
	}

	public final float getWidth() {
		return width;
	}

	public final void setWidth(float width) {
		this.width = width;
	}

	public final float getHeight() {
		return height;
	}

	public final void setHeight(float height) {
		this.height = height;
	}

}
