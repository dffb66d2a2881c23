/*
 * Sends an empty message with what -99 to the menu's current handler when the share popup closes.
 * With no handler, nothing is sent.
 */
package com.eltarix.view;

import android.widget.PopupWindow;

final class MenuDismissListener implements PopupWindow.OnDismissListener {

	final MenuController menu;

	MenuDismissListener(MenuController menu) {
		this.menu = menu;
	}

	@Override
	public final void onDismiss() {
		if (menu.handler != null) {
			menu.handler.sendEmptyMessage(-99);
		}
	}

}
