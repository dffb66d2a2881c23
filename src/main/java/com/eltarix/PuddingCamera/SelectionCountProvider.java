/*
 * Declares the single call through which a caller reads the current selection count.
 */
package com.eltarix.PuddingCamera;

/**
 * Source of the number of selected photos, read each time getSelectedCount is called.
 */
public interface SelectionCountProvider {
    int getSelectedCount();
}
