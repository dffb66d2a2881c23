/*
 * Handles the menu's hide animation. At its start, the menu and both buttons become unclickable so
 * taps during the slide do nothing. At its end, the menu is set to GONE.
 */
package com.eltarix.view;

import android.view.View;
import android.view.animation.Animation;

import com.eltarix.PuddingCamera.R;

final class MenuHideListener implements Animation.AnimationListener {

	final MenuController menu;

	MenuHideListener(MenuController menu) {
		this.menu = menu;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		menu.menuView.setClickable(false);
		menu.menuView.setEnabled(false);
		menu.menuView.findViewById(R.id.btMenu1).setClickable(false);
		menu.menuView.findViewById(R.id.btMenu2).setClickable(false);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		menu.menuView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

}
