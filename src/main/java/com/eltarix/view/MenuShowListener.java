/*
 * Handles the menu's show animation. Only when it ends are the menu and both buttons made
 * clickable and enabled again, which undoes what the hide listener switched off.
 */
package com.eltarix.view;

import android.view.View;
import android.view.animation.Animation;

import com.eltarix.PuddingCamera.R;

final class MenuShowListener implements Animation.AnimationListener {

	final MenuController menu;

	MenuShowListener(MenuController menu) {
		this.menu = menu;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		menu.menuView.setVisibility(View.VISIBLE);
		menu.menuView.setClickable(true);
		menu.menuView.setEnabled(true);
		menu.menuView.findViewById(R.id.btMenu1).setClickable(true);
		menu.menuView.findViewById(R.id.btMenu2).setClickable(true);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
