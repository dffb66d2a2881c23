/*
 * Callback with no arguments that ImageSource.notifyChanged invokes.
 */
package com.eltarix.PuddingCamera.pagecache;

public interface ChangeListener {

	void onChanged();

}
