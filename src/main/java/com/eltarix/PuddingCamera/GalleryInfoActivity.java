/*
 * Shows one photo at a time in a full-screen pager, opened at the MOVE_POSITION extra, with a
 * header giving the current photo's date, settings labels and flash icon. Each page change calls
 * onPageSelected, which re-reads the photo at the pager index into currentItem and the header.
 * Touches outside the visible header and menu go to a gesture detector, and the menu key toggles
 * the header and menu overlay with animations; hideTimer starts whenever the header appears.
 * Sharing works as on the list screen but always on currentItem, and a successful login re-enters
 * showShareMenu. If there is no photo or its file is missing, onCreate returns to the list.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltarix.PuddingCamera.SNS.Facebook.Facebook;
import com.eltarix.PuddingCamera.SNS.FacebookLoginActivity;
import com.eltarix.PuddingCamera.SNS.PuddingToActivity;
import com.eltarix.PuddingCamera.SNS.Tumblr.TumblrApi;
import com.eltarix.PuddingCamera.SNS.TumblrLoginActivity;
import com.eltarix.PuddingCamera.SNS.Twitter.TwitterApi;
import com.eltarix.PuddingCamera.SNS.TwitterLoginActivity;
import com.eltarix.PuddingCamera.ads.AdBanner;
import com.eltarix.PuddingCamera.gallery.GalleryView;
import com.eltarix.PuddingCamera.gallery.PageListener;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.PuddingCamera.pagecache.PhotoPagerAdapter;
import com.eltarix.util.DialogUtils;
import com.eltarix.util.Logger;
import com.eltarix.view.MenuController;
import com.eltarix.view.ShareDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * The package-private fields are shared with the handler, listener and task objects that receive
 * this activity; share paths need currentItem, which showItemInfo sets.
 */
public class GalleryInfoActivity extends Activity implements View.OnClickListener, PageListener, SelectionCountProvider {

	/**
	 * main-view
	 */
	GalleryView pager;
	PhotoPagerAdapter photoAdapter;
	private TextView dateText;
	private TextView settingText;
	private ImageView flashIcon;
	private ImageButton listBackButton;
	private ImageButton cameraBackButton;
	MenuController overlayManager;
	ShareDialog popupWindow;
	boolean popupShowing;
	TwitterApi twitter;
	Facebook facebook;
	TumblrApi tumblr;
	private ViewGroup rootFrame;
	Thread loadThread;
	/**
	 * Updated only when findItem returns a photo, so after a failed lookup it keeps the previous
	 * photo.
	 */
	Photo currentItem;
	String currentPath;

	/**
	 * Header part
	 */
	private View headerView;
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * headerVisible is the wanted state and can be true while the view is still hidden; while
	 * headerAnimating is true, showHeader and hideHeader change only headerVisible and leave the
	 * view alone.
	 */
	boolean headerVisible = false;
	boolean headerAnimating = false;

	/**
	 * Ad part
	 */
	private AdBanner adBanner;

	/**
	 * Handlers
	 */
	private Handler tumblrHandler = new Handler(new InfoTumblrResultForwarder(this));

	private Handler twitterHandler = new Handler(new InfoTwitterResultForwarder(this));

	private Handler overlayHandler = new Handler(new InfoPhotoHandler(this));

	Handler deleteHandler = new Handler(new InfoDeleteHandler(this));

	private Handler adapterHandler = new Handler(new InfoCloseHandler(this));

	Handler popupHandler = new Handler(new InfoShareHandler(this));

	Runnable facebookTask = new InfoFacebookUploadTask(this);

	Runnable twitterTask = new InfoStreamPushTask(this);

	Runnable tumblrTask = new InfoImagePostTask(this);

	/**
	 * Last orientation seen; onResume refreshes it, so onConfigurationChanged acts only on a real
	 * change.
	 */
	private int orientation = 0;
	/**
	 * Holds the last value given to onScrollStateChanged; showHeader does nothing while it is 2.
	 */
	private int scrollState = 1;

	/**
	 * Confirms deletion with an alert-icon dialog; InfoDialogClickListener receives this activity
	 * to act on the answer.
	 */
	void showDeleteConfirm() {
		DialogUtils.showIconDialog(this, android.R.drawable.ic_dialog_alert, getString(R.string.msg_delete_title),
				getString(R.string.msg_delete_confirm), new InfoDialogClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_info);

		dateText = (TextView) findViewById(R.id.InfoDate);
		settingText = (TextView) findViewById(R.id.InfoCameraSetting);
		flashIcon = (ImageView) findViewById(R.id.InfoFlash);
		listBackButton = (ImageButton) findViewById(R.id.btnlistback);
		listBackButton.setOnClickListener(this);

		cameraBackButton = (ImageButton) findViewById(R.id.btncameraback);
		cameraBackButton.setOnClickListener(this);

		// Start index is 0 when the intent has no extras; getInt also returns 0 when the key is
		// absent.
		int startPos = 0;
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				startPos = bundle.getInt("MOVE_POSITION");
			}
		}
		rootFrame = (ViewGroup) findViewById(R.id.root_frame);
		// Inserted at child index 0 of the root frame, so it sits behind the views already in the
		// layout.
		pager = new GalleryView(this);
		rootFrame.addView(pager, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		photoAdapter = new PhotoPagerAdapter(this, startPos);
		photoAdapter.setHandler(adapterHandler);
		pager.setCurrentIndex(startPos);
		pager.setAdapter(photoAdapter);
		pager.setListener(this);
		// Sets currentItem, which the file check at the end of onCreate depends on.
		showItemInfo();
		overlayManager = new MenuController(this, rootFrame);
		overlayManager.setHandler(overlayHandler);
		// This screen always acts on the photo shown, so the menu starts with a photo selected.
		overlayManager.setPhotoSelected(true);
		loadThread = new Thread();

		twitter = new TwitterApi(this, twitterHandler);
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID", this);
		tumblr = new TumblrApi(this, tumblrHandler);
		headerView = findViewById(R.id.InfoViewTitle);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.header_appear);
		// fillAfter keeps each animation's last frame on screen after it ends.
		showAnimation.setFillAfter(true);
		showAnimation.setAnimationListener(new InfoHeaderShowListener(this));

		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.header_disappear);
		hideAnimation.setFillAfter(true);
		hideAnimation.setAnimationListener(new InfoHeaderHideListener(this));
		
		// No photos, a failed lookup or a missing file sends the user back to the list. Setup is
		// already complete by then, so later lifecycle calls still find pager and photoAdapter.
		if (photoAdapter.getCount() == 0 || currentItem == null)
		{
			returnToGallery();
		}
		else 
		{
			File file = new File(currentItem.getPath());
			if (!file.exists())
			{
				returnToGallery();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// When the orientation is unchanged only super runs. Otherwise the menu popup is
		// dismissed, an open share dialog is resized to the new display size, and any ad banner is
		// refreshed.
		if (orientation != newConfig.orientation) {

			orientation = newConfig.orientation;
			overlayManager.dismissPopup();
			if (popupWindow != null && popupWindow.isShowing()) {
				Display d = getWindowManager().getDefaultDisplay();
				int displayWidth = d.getWidth();
				int displayHeight = d.getHeight();

				popupWindow.updateLayout(new FrameLayout.LayoutParams(displayWidth, displayHeight));
			}
			if (adBanner != null) {
				adBanner.refresh(orientation);
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		AppConfig.initSettings(this);
		orientation = getResources().getConfiguration().orientation;
		AppConfig.language = getResources().getConfiguration().locale.getLanguage();
		// Scrolling is unlocked here and locked in onPause, so the pager pages only while this
		// activity is in front.
		pager.unlockScroll();
		super.onResume();
	}

	@Override
	protected void onPause() {
		pager.lockScroll();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		photoAdapter.release();
		if (adBanner != null) {
			adBanner.destroy();
			adBanner = null;
		}
		super.onDestroy();
	}

	/**
	 * Looks up the photo at the pager's current index and fills the header. The settings text
	 * joins the two labels with " / " and drops the last two characters; e.g. labels "A" and "B, "
	 * join to "A / B, " (7 chars) and become "A / B" (5 chars).
	 */
	final void showItemInfo() {
		
		Photo item = photoAdapter.findItem(pager.getCurrentIndex());
		if (item == null)
		{
			// On a failed lookup, currentItem and the header keep their previous values.
			Logger.logError("NULL POINT ::: + " + pager.getCurrentIndex());
		}
		else 
		{
			currentItem = item;
			String settingItem = item.getModeFilmLabel() + " / " + item.getSizeExposureLabel();
			
			try {
				settingItem = settingItem.substring(0, settingItem.length() - 2);
			} catch (Exception ex) {
				Logger.logError("titleSetting():" + ex.getMessage());
			}
			dateText.setText(item.getDateTaken());
			settingText.setText(settingItem);
			
			// getFlashMode() is the shot's flash mode. Device type 0 shows only on (1) or off
			// (anything else). Other devices show 0 auto, 1 on, 2 off, and auto for any other
			// value.
			if (AppConfig.deviceType == 0) {
				if (item.getFlashMode() == 1) {// flash on
					flashIcon.setImageResource(R.drawable.flash_small);
				} else {
					flashIcon.setImageResource(R.drawable.flash_off_small);
				}

			} else {
				switch (item.getFlashMode()) {
				case 0:// flash auto
					flashIcon.setImageResource(R.drawable.flash_auto_small);
					break;
				case 1:// flash on
					// Only this case uses the full-size icon; all other cases use small icons.
					flashIcon.setImageResource(R.drawable.flash);
					break;
				case 2:// flash off
					flashIcon.setImageResource(R.drawable.flash_off_small);
					break;
				default:
					flashIcon.setImageResource(R.drawable.flash_auto_small);
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The list button returns to the gallery. The camera button brings CameraActivity forward
		// with CLEAR_TOP and SINGLE_TOP, so an existing instance is reused and the activities
		// above it are closed; this screen then finishes.
		case R.id.btnlistback:
			returnToGallery();
			break;
		case R.id.btncameraback:
			Intent intent = new Intent(this, CameraActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * Also called from onCreate before the screen has been shown; the list screen comes forward
	 * the same way as the camera does in onClick.
	 */
	public void returnToGallery() {
		Intent intent = new Intent(this, GalleryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		AnalyticsTracker.getInstance().trackPage(1007);
		this.finish();
	}


	/**
	 * Unlike the list screen, the share-target screen and the email intent start without a result
	 * and use only currentItem, which must be non-null. The three services start a login screen
	 * first when their login data is missing.
	 */
	final void showShareMenu(int id) {
		if (popupWindow != null) {
			popupWindow.cancel();
			popupWindow = null;
		}
		switch (id) {
		case R.id.share_pudding:
			Intent intent = new Intent(this, PuddingToActivity.class);
			intent.putExtra("STREAM", currentItem.getPath());
			intent.putExtra("EXTRA_FROM_PUDDING_CAMERA", "EXTRA_FROM_PUDDING_CAMERA");
			startActivity(intent);
			overlayManager.dismissPopup();
			AnalyticsTracker.getInstance().trackPage(1011);
			return;
		case R.id.share_facebook:
			if (!facebook.isAccessTokenStored()) {
				startActivityForResult(new Intent(this, FacebookLoginActivity.class), R.id.share_facebook);
				return;
			}
			AnalyticsTracker.getInstance().trackPage(1012);
			break;
		case R.id.share_twitter:
			if (!twitter.isLoginStored()) {
				startActivityForResult(new Intent(this, TwitterLoginActivity.class), R.id.share_twitter);
				return;
			}
			AnalyticsTracker.getInstance().trackPage(1013);
			break;

		case R.id.share_tumblr:
			if (!tumblr.isUserNameAndPasswordStored()) {
				startActivityForResult(new Intent(this, TumblrLoginActivity.class), R.id.share_tumblr);
				return;
			}
			AnalyticsTracker.getInstance().trackPage(1014);
			break;
		case R.id.share_email:
			Intent Email = new Intent(Intent.ACTION_SEND_MULTIPLE, Uri.parse("mailto:"));
			Email.addCategory(Intent.CATEGORY_DEFAULT);
			Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_pudding_photo_02));
			Email.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_pudding_photo_03));
			Email.setType("message/rfc822");

			ArrayList<Uri> uris = new ArrayList<Uri>();

			File file = new File(currentItem.getPath());
			uris.add(Uri.fromFile(file));

			Email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			startActivity(Email);
			overlayManager.dismissPopup();
			AnalyticsTracker.getInstance().trackPage(1015);
			return;
		}
		// Reached for the three services once their login data is stored, and for any unmatched
		// id; the dialog fills the display.
		popupWindow = new ShareDialog(this, R.layout.pop_sns_writer, currentItem, id);
		popupWindow.setHandler(popupHandler);
		popupWindow.show();
		Display d = getWindowManager().getDefaultDisplay();
		int displayWidth = d.getWidth();
		int displayHeight = d.getHeight();
		popupWindow.updateLayout(new FrameLayout.LayoutParams(displayWidth, displayHeight));
		popupShowing = true;
		overlayManager.dismissPopup();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// 256 equals the list screen's DIALOG_PROGRESS (0x100); any other id gets no dialog.
		if (id == 256) {
			return DialogUtils.createProgressDialog(this, "Sending ...", false);
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The only screens started for a result here are the three logins, whose request codes are
		// share view ids, so RESULT_OK resumes that share.
		if (resultCode == RESULT_OK) {
			showShareMenu(requestCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getSelectedCount() {
		// Always 1, because this screen acts on the single photo shown.
		return 1;
	}

	/**
	 * Fed from dispatchTouchEvent before the views receive the event.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new InfoGestureListener(this));

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the header is visible, touches inside the menu or header rectangles skip the
		// gesture detector, so taps on their buttons do not also count as gestures. Every event
		// still goes to super, so the views receive it either way.
		if (headerVisible) {
			int[] location = new int[2];
			int[] headerLocation = new int[2];
			overlayManager.getMenuView().getLocationOnScreen(location);
			headerView.getLocationOnScreen(headerLocation);
			Rect rect = new Rect(location[0], location[1], location[0] + overlayManager.getMenuView().getWidth(),
					location[1] + overlayManager.getMenuView().getHeight());
			Rect header = new Rect(headerLocation[0], headerLocation[1], headerLocation[0]
					+ headerView.getWidth(), headerLocation[1] + headerView.getHeight());
			if (rect.contains((int) event.getX(), (int) event.getY()) || header.contains((int) event.getX(), (int) event.getY())) {
			} else {
				gestureDetector.onTouchEvent(event);
			}

		} else {
			gestureDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu key toggles the header instead of opening a menu; returning false keeps the
		// options menu from appearing.
		if (headerVisible) {
			hideHeader();
		} else {
			AnalyticsTracker.getInstance().trackEvent(2033);
			showHeader();
		}
		return false;
	}

	final void showHeader() {
		// Does nothing at all while scroll state is 2. Otherwise the buttons are enabled and the
		// header animates in with the menu, but only from a hidden, non-animating view, and the
		// timer then restarts.
		if (scrollState != 2) {
			hideTimer.cancel();
			if (!headerVisible && !headerAnimating) {
				if (!(headerView.getVisibility() == View.VISIBLE)) {
					cameraBackButton.setEnabled(true);
					cameraBackButton.setClickable(true);
					listBackButton.setEnabled(true);
					listBackButton.setClickable(true);
					headerView.setVisibility(View.VISIBLE);
					headerView.setAnimation(showAnimation);
					headerView.startAnimation(showAnimation);
					overlayManager.showMenu();
					hideTimer.start();
				}
			}
			// Set even when the view was already visible or animating.
			headerVisible = true;
		}
	}

	final void hideHeader() {
		// The timer is cancelled and headerVisible ends false in every case. The view changes only
		// when it is visible and not animating; the buttons are disabled so the hidden header
		// cannot be tapped.
		hideTimer.cancel();
		if (headerVisible && !headerAnimating) {
			if (headerView.getVisibility() == View.VISIBLE) {
				cameraBackButton.setEnabled(false);
				cameraBackButton.setClickable(false);
				listBackButton.setEnabled(false);
				listBackButton.setClickable(false);
				headerView.setVisibility(View.GONE);
				headerView.setAnimation(hideAnimation);
				headerView.startAnimation(hideAnimation);
				overlayManager.dismissPopupAndHide();
			}
		}
		headerVisible = false;
	}

	@Override
	public void onPageSelected(int position) {
		
		// Each page change refreshes currentItem and the header from the new index.
		showItemInfo();

	}

	@Override
	public void onScrollStateChanged(int state) {
		// Entering state 2 hides the header at once; storing the state makes showHeader refuse
		// while it lasts.
		if (state == 2 && headerVisible) {
			hideHeader();
		}
		scrollState = state;
	}

	/**
	 * Started by showHeader and cancelled by both showHeader and hideHeader; InfoAutoHideTimer
	 * receives this activity.
	 */
	CountDownTimer hideTimer = new InfoAutoHideTimer(this);
}
