/*
 * Mutable x and y pair tied to the DrawItemView that owns it.
 */
package com.eltarix.view;

final class DrawItemTouchPoint {
    public float           x;

    public float           y;

	final DrawItemView	   view;
	
    DrawItemTouchPoint(final DrawItemView view) {
        this.view = view;
    }
}
