/*
 * Drives a two-button footer menu. Show and hide run animations whose listeners switch visibility
 * and clickability when each animation starts or ends. Button presses send handler messages with
 * what 1 and arg1 1 or 2. The first button also opens a share popup, and closing that popup sends
 * -99 through MenuDismissListener. The menu starts hidden, and release must be the last call.
 */
package com.eltarix.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.eltarix.PuddingCamera.AnalyticsTracker;
import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.SelectionCountProvider;
import com.eltarix.view.popup.SharePopupMenu;

public final class MenuController implements View.OnClickListener {

	private SharePopupMenu sharePopup;
	View menuView;
	private Context context;
	/**
	 * Gates both buttons: when it is false, either press shows a toast.
	 */
	private boolean photoSelected = false;
	/**
	 * Gates only the first button. A disabled first button ignores presses without any toast.
	 */
	private boolean menuEnabled = true;
	private Animation enableAnim;
	private Animation disableAnim;
	private Animation appearAnim;
	private Animation disappearAnim;
	private View firstButton;

	private SelectionCountProvider host;
	Handler handler;

	public MenuController(Context context, View rootView ) {
		this.context = context;
		this.menuEnabled = true;

		menuView = rootView.findViewById(R.id.menu);
		menuView.setVisibility(View.GONE);
		
		this.enableAnim = AnimationUtils.loadAnimation(context, R.anim.button_enable);
		// fillAfter keeps each animation's end state after it finishes. The same holds for the
		// three below.
		enableAnim.setFillAfter(true);
		
		this.disableAnim = AnimationUtils.loadAnimation(context, R.anim.button_disable);
		disableAnim.setFillAfter(true);
		
		this.appearAnim = AnimationUtils.loadAnimation(context, R.anim.footer_appear);
		appearAnim.setFillAfter(true);
		// Clicks are turned back on only when the appear animation ends.
		appearAnim.setAnimationListener(new MenuShowListener(this));
		
		this.disappearAnim = AnimationUtils.loadAnimation(context, R.anim.footer_disappear);
		disappearAnim.setFillAfter(true);
		// The menu becomes GONE only when the disappear animation ends.
		disappearAnim.setAnimationListener(new MenuHideListener(this));
		
		firstButton = menuView.findViewById(R.id.btMenu1);
		firstButton.setOnClickListener(this);

		View button = menuView.findViewById(R.id.btMenu2);
		button.setOnClickListener(this);

		// The context must implement SelectionCountProvider; if it does not, this cast throws
		// during construction.
		host = (SelectionCountProvider) context;
	
	}



	public final void setPhotoSelected(boolean photoSelected) {
		this.photoSelected = photoSelected;
	}

	/**
	 * The animation runs only when the value changes, so setting the same value twice does
	 * nothing.
	 */
	public final void setMenuEnabled(boolean menuEnabled) {
		if (this.menuEnabled != menuEnabled) {
			this.menuEnabled = menuEnabled;
			if (this.menuEnabled) {
				firstButton.startAnimation(enableAnim);
			} else {
				firstButton.startAnimation(disableAnim);
			}
		}
	}

	public final boolean isMenuEnabled() {
		return menuEnabled;
	}

	public final void toggleMenu() {
		// This tests GONE, but show and hide test VISIBLE, so an INVISIBLE menu is passed to
		// hideMenu and stays as it is.
		if (menuView.getVisibility() == View.GONE) {
			showMenu();
		} else {
			hideMenu();
		}
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final boolean isMenuVisible() {
		return menuView.getVisibility() == View.VISIBLE;
	}

	public final void dismissPopup() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
	}

	public final void dismissPopupAndHide() {
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
		hideMenu();
	}

	public final void hideMenu() {
		if (isMenuVisible()) {
			// The menu stays VISIBLE until the animation ends, so a second call during the slide
			// restarts it.
			menuView.startAnimation(disappearAnim);
		}
	}

	public final void showMenu() {
		if (!isMenuVisible()) {
			// The menu is made visible before the animation starts, so the animation can be drawn.
			menuView.setVisibility(View.VISIBLE);
			menuView.startAnimation(appearAnim);
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btMenu1:
			if (menuEnabled) {
				if ( photoSelected ) {
					AnalyticsTracker.getInstance().trackPage(1010);
					showPopup();
					if (handler != null) {
						// arg1 names the button: 1 here, 2 for the second button.
						handler.obtainMessage(1, 1, 0).sendToTarget();
					}
				} else {
					Toast.makeText(context, context.getString(R.string.no_select_photo), Toast.LENGTH_LONG).show();
				}
			}
			break;

		case R.id.btMenu2:
			// Unlike the first button, this one is not gated by menuEnabled.
			if ( photoSelected ) {
				if (handler != null) {
					handler.obtainMessage(1, 2, 0).sendToTarget();
				}
			} else {
				Toast.makeText(context, context.getString(R.string.no_select_photo), Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing unless the menu is visible. Any earlier popup is dismissed and dropped, so only
	 * one popup exists at a time.
	 */
	public final void showPopup() {
		if ( isMenuVisible() ) {
			if (sharePopup != null) {
				if (sharePopup.isShowing()) {
					sharePopup.dismiss();
				}
				sharePopup = null;
			}
			int popID = R.layout.pop_shared_menu;
			if (host != null) {
				int selectedCount = host.getSelectedCount();
				// A selected count above 1 picks the small layout; a missing host keeps the full one.
				if ( selectedCount > 1 ) {
					popID = R.layout.pop_shared_menu_small;
				}
			}
			// The popup is anchored on the first menu button.
			sharePopup = new SharePopupMenu( menuView.findViewById(R.id.btMenu1), popID);
			// When the popup closes, the listener sends -99 to the handler.
			sharePopup.setOnDismissListener(new MenuDismissListener(this));
			sharePopup.setHandler(handler);
			sharePopup.show();
		}
	}

	/**
	 * After this, context, host, handler and menuView are null, so any method that reads them must
	 * not be called again.
	 */
	public final void release() {
		context = null;
		host = null;
		if (sharePopup != null) {
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			}
			sharePopup = null;
		}
		
		handler = null;
		sharePopup = null;

		menuView = null;

	}

	public final View getMenuView() {
		return this.menuView;
	}

}
