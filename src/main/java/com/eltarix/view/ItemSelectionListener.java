/*
 * Declares one callback that receives the selected view.
 */
package com.eltarix.view;

import android.view.View;

public interface ItemSelectionListener {
	
	public void OnDrawItemSelected(View v);

}
