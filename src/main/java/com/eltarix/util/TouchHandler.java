/*
 * Callback with no parameters, so an implementer learns only that a press happened.
 */
package com.eltarix.util;

/**
 * Hears the presses that a SelfView passes on while it is active.
 */
public interface TouchHandler {
	void onTouchDown();
}
