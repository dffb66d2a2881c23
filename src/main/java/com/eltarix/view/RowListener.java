/*
 * Callbacks reporting, by position, that a row was selected or changed.
 */
package com.eltarix.view;

public interface RowListener {
	
	public void onRowSelected(int position);
	
	public void onRowChanged(int position);

}
