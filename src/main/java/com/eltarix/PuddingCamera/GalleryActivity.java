/*
 * Shows photos as a list of date rows, built from the per-date count query, and offers a selection
 * mode for sharing and deleting the selected photos. onCreate builds the header row, the first-run
 * guide overlay, the footer and the adapter, then registers the scroll and recycler callbacks and
 * the three sharing clients. Share choices arrive as view ids in showShareMenu. It either starts
 * another activity, starts a login screen whose successful result re-enters showShareMenu through
 * onActivityResult, or opens a ShareDialog. clearSelection and onClick(editButton) switch
 * selection mode on and off, keeping the edit icon, menu overlay and header in step.
 */
package com.eltarix.PuddingCamera;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltarix.PuddingCamera.SNS.Facebook.Facebook;
import com.eltarix.PuddingCamera.SNS.FacebookLoginActivity;
import com.eltarix.PuddingCamera.SNS.PuddingToActivity;
import com.eltarix.PuddingCamera.SNS.Tumblr.TumblrApi;
import com.eltarix.PuddingCamera.SNS.TumblrLoginActivity;
import com.eltarix.PuddingCamera.SNS.Twitter.TwitterApi;
import com.eltarix.PuddingCamera.SNS.TwitterLoginActivity;
import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.model.Photo;
import com.eltarix.PuddingCamera.model.PhotoSlot;
import com.eltarix.PuddingCamera.pagecache.GalleryAdapter;
import com.eltarix.util.DialogUtils;
import com.eltarix.view.GalleryGridView;
import com.eltarix.view.MenuController;
import com.eltarix.view.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Date-grouped photo list: one PhotoSlot row per date with its photo count. Supports a selection
 * mode for sharing and deleting, and reports the selected count through getSelectedCount().
 */
public class GalleryActivity extends ListActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AbsListView.RecyclerListener, SelectionCountProvider {

	/**
	 * Dialog ids resolved in onCreateDialog; onPause dismisses DIALOG_LOADING and swallows the
	 * exception dismissDialog throws when that dialog was never shown.
	 */
	static final int DIALOG_LOADING = 0x200;
	final static int DIALOG_PROGRESS = 0x100;

	private View footerView;

	private PhotoLoadingLayout headerView;
	private ListView listView;

	/**
	 * Static, so code outside the instance can reach the live activity's handler; it is set to
	 * mainHandler in onCreate and reset to null in onDestroy, so readers must check for null.
	 */
	public static Handler currentHandler = null;

	/**
	 * Created in loadItems. onScroll and onScrollStateChanged use it without a null check, which
	 * holds because the scroll listener is registered only after loadItems has run.
	 */
	GalleryAdapter adapter;
	/**
	 * Backing list handed to the adapter, with one PhotoSlot per row of the date-count query.
	 */
	private List<PhotoSlot> items;

	MenuController overlayManager;
	private View guideView;
	private ViewGroup rootFrame;
	/*
	 * Share menu popup
	 */
	ShareDialog popupWindow;

	/**
	 * Set to true whenever showShareMenu opens a ShareDialog; onResume uses it to bring the
	 * dialog's keyboard back.
	 */
	boolean popupShowing;
	TwitterApi twitter;
	Facebook facebook;
	TumblrApi tumblr;

	/**
	 * First selected photo, recorded by showShareMenu for single-photo targets.
	 */
	Photo selectedItem;

	String selectedPath;

	ImageView editButton;

	/**
	 * onPause joins it while it is alive, blocking the main thread until it ends, and then drops
	 * it.
	 */
	Thread loadThread;

	/**
	 * Each Handler wraps a callback object that is given this activity; created during
	 * construction, they use the main thread's looper.
	 */
	private Handler tumblrHandler = new Handler(new TumblrResultForwarder(this));

	private Handler twitterHandler = new Handler(new TwitterResultForwarder(this));

	private Handler overlayHandler = new Handler(new SelectionActionHandler(this));

	Handler adapterHandler = new Handler(new GalleryMessageHandler(this));

	Handler deleteHandler = new Handler(new GalleryDeleteHandler(this));

	Handler popupHandler = new Handler(new GalleryShareHandler(this));

	Runnable facebookTask = new GalleryFacebookUploadTask(this);

	Runnable twitterTask = new GalleryStreamPushTask(this);

	Runnable tumblrTask = new PostImageTask(this);

	/**
	 * Published through currentHandler in onCreate.
	 */
	private Handler mainHandler = new Handler(new PhotoDeletedHandler(this));

	private Handler headerHandler = new Handler(new ShareIntentHandler(this));

	/**
	 * Asks for confirmation with an alert-icon dialog; ConfirmClickListener receives this activity
	 * to act on the answer.
	 */
	void showDeleteConfirm() {
		DialogUtils.showIconDialog(this, android.R.drawable.ic_dialog_alert, getString(R.string.msg_delete_title),
				getString(R.string.msg_delete_confirm), new ConfirmClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the database check, so currentHandler is published even when the activity
		// finishes at once; onDestroy clears it again.
		currentHandler = mainHandler;
		popupShowing = false;
		// Without an open gallery database the activity closes, and no views, adapter or share
		// clients are created. The later lifecycle methods null-check adapter, headerView and
		// overlayManager for this case.
		if (!GalleryDatabase.isOpen()) {
			finish();
		} else {
			// requestWindowFeature must run before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window = getWindow();
			if (window != null) {
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			setContentView(R.layout.activity_gallery);

			headerView = new PhotoLoadingLayout(this);
			headerView.setHandler(headerHandler);
			listView = getListView();
			items = new ArrayList<PhotoSlot>();
			rootFrame = (ViewGroup) findViewById(R.id.root_frame);
			overlayManager = new MenuController(this, rootFrame);
			overlayManager.setHandler(overlayHandler);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The full-screen guide overlay is added only while the preference says it has not
			// been shown, and it is marked shown straight away, so the next visit skips it; a tap
			// or back removes it.
			if (!AppPrefs.isShowGuide(getApplicationContext())) {
				guideView = inflater.inflate(R.layout.guide_menu, null);
				guideView.setOnClickListener(this);
				rootFrame.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				AppPrefs.setGuideShown(getApplicationContext());
			}
			footerView = inflater.inflate(R.layout.gallery_footer_layout, null);
			// Header and footer are added before loadItems calls setAdapter, because older
			// ListView versions throw when addHeaderView comes after setAdapter.
			listView.addHeaderView(headerView);
			// The footer is not selectable, and it is hidden at the end of onCreate.
			listView.addFooterView(footerView, null, false);
			loadItems();
			listView.setOnScrollListener(this);
			listView.setRecyclerListener(this);
			twitter = new TwitterApi(this, twitterHandler);
			facebook = new Facebook("YOUR_FACEBOOK_APP_ID", this);
			tumblr = new TumblrApi(this, tumblrHandler);
			// An unstarted thread: isAlive() is false, so onPause skips the join for it.
			loadThread = new Thread();
			editButton = ((ImageView) findViewById(R.id.btnEdit));

			// The query gave no date rows, so there is nothing to select and the edit button is
			// disabled.
			if (adapter.getCount() <= 0) {
				editButton.setEnabled(false);
			} else {
				editButton.setEnabled(true);
			}
			editButton.setOnClickListener(this);
			findViewById(R.id.btnBack).setOnClickListener(this);
			footerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the slot list from the per-date count query and installs a new adapter. The column
	 * names CNT and date must match the query; getColumnIndex returns -1 for a missing name. The
	 * list is cleared only when the cursor has at least one row.
	 */
	private void loadItems() {
		Cursor cursor = GalleryDatabase.getInstance().queryDateCounts();
		if (cursor.moveToFirst()) {
			if (items.size() > 0) {
				items.clear();
			}
			do {
				PhotoSlot item = new PhotoSlot();
				item.setCount(cursor.getInt(cursor.getColumnIndex("CNT")));
				item.setName(cursor.getString(cursor.getColumnIndex("date")));
				items.add(item);
			} while (cursor.moveToNext());
		}
		// Closed before the adapter is built, so the adapter sees only the copied PhotoSlot
		// values.
		cursor.close();
		// Each call makes a fresh adapter that starts outside selection mode.
		adapter = new GalleryAdapter(this, items);
		adapter.setHandler(adapterHandler);
		adapter.setSelectionMode(false);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		if (adapter != null) {
			// Resumes the loading that onPause paused. The locale language is stored in AppConfig
			// on every resume, so a language change made while paused is picked up.
			adapter.resumeLoading();
		}
		if (popupWindow != null && popupShowing) {
			popupWindow.showKeyboard();
		}
		AppConfig.language = getResources().getConfiguration().locale.getLanguage();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (adapter != null) {
			adapter.pauseLoading();
		}
		if (loadThread != null) {
			if (loadThread.isAlive()) {
				try {
					loadThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			loadThread = null;
		}
		// dismissDialog throws if DIALOG_LOADING was never shown, so the exception is ignored.
		try {
			dismissDialog(DIALOG_LOADING);
		} catch (Exception e) {
			/* do nothing */
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The header is detached before it is released; it is null when onCreate finished early.
		if (headerView != null) {
			if (listView.getHeaderViewsCount() > 0) {
				listView.removeHeaderView(headerView);
			}
			headerView.release();
		}
		// Cleared so that outside code finds no handler for a destroyed activity.
		currentHandler = null;
		if (overlayManager != null) {
			overlayManager.release();
		}
		overlayManager = null;
		if (adapter != null) {
			adapter.release();
		}
		twitter = null;
		facebook = null;
		tumblr = null;
		super.onDestroy();
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// Every recycled row is cast to GalleryGridView, so the adapter's rows must be of that
		// type; ListView does not recycle header or footer views. clearRows empties the row before
		// reuse.
		GalleryGridView row = (GalleryGridView) view;
		if (row != null) {
			row.clearRows();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Back first closes the guide overlay, then leaves selection mode, and finishes the activity
	 * only when neither applies.
	 */
	@Override
	public void onBackPressed() {
		if (guideView != null) {
			((ViewGroup) guideView).removeAllViews();
			rootFrame.removeView(guideView);
			guideView = null;
		} else if (!clearSelection()) {
			super.onBackPressed();
		}
	}

	/**
	 * Returns true only when selection mode was on; it then turns the mode off by simulating a tap
	 * on the edit button, which also updates the icon, menu and header. Example: with 3 photos
	 * selected in selection mode, the selection is reset, the mode turns off and the result is
	 * true. Outside selection mode the result is false, so back finishes the activity.
	 */
	final boolean clearSelection() {
		boolean res = false;
		if (adapter != null) {
			overlayManager.setPhotoSelected(false);
			if (adapter.getSelectedCount() > 0) {
				adapter.resetSelection();
			}
			if (adapter.isSelectionMode()) {
				onClick(editButton);
				res = true;
			}
		}
		return res;
	}


	/**
	 * Takes a share view id. Every target reads adapter.getSelectedPhotos(), so at least one photo
	 * must be selected or get(0) throws. The three services check for stored login data first; if
	 * it is missing, a login activity is started with the share id as request code. Request code
	 * 100 marks flows whose return clears the selection.
	 */
	final void showShareMenu(int id) {
		// Any open dialog is cancelled first, so at most one ShareDialog exists.
		if (popupWindow != null) {
			popupWindow.cancel();
			popupWindow = null;
		}
		switch (id) {
		case R.id.share_pudding:
			Intent intent = new Intent(this, PuddingToActivity.class);

			// Only the first selected photo goes to this target.
			selectedItem = adapter.getSelectedPhotos().get(0);
			intent.putExtra("STREAM", selectedItem.getPath());
			intent.putExtra("EXTRA_FROM_PUDDING_CAMERA", "EXTRA_FROM_PUDDING_CAMERA");
			startActivityForResult(intent, 100);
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
			// Email sends every selected photo as a file Uri in one ACTION_SEND_MULTIPLE intent,
			// and the message/rfc822 type limits the chooser to mail apps.
			Intent Email = new Intent(Intent.ACTION_SEND_MULTIPLE);
			Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_pudding_photo_02));
			Email.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_pudding_photo_03));
			Email.setType("message/rfc822");
			ArrayList<Uri> uris = new ArrayList<Uri>();
			List<Photo> items = adapter.getSelectedPhotos();
			for (Photo item : items) {
				File file = new File(item.getPath());
				uris.add(Uri.fromFile(file));
			}
			items.clear();
			Email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			startActivityForResult(Email, 100);
			overlayManager.dismissPopup();
			AnalyticsTracker.getInstance().trackPage(1015);
			return;
		}
		// Reached for the three services once their login data is stored, and for any unmatched
		// id; the dialog is sized to the full display.
		selectedItem = adapter.getSelectedPhotos().get(0);
		popupWindow = new ShareDialog(this, R.layout.pop_sns_writer, selectedItem, id);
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
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list's header row comes before the adapter's rows.
		adapter.setCurrentPosition(Math.max(0, firstVisibleItem - listView.getHeaderViewsCount()));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter's loading state is true only during a fling; both idle and touch scrolling
		// set it false.
		if (scrollState == SCROLL_STATE_FLING) {
			adapter.setLoadingState(true);
		} else {
			adapter.setLoadingState(false);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_PROGRESS) {
			return DialogUtils.createProgressDialog(this, "Sending ...", false);
		} else if (id == DIALOG_LOADING) {
			return DialogUtils.createProgressDialog(this, "Loading ...", false);
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 comes from the share-target screen and the email intent, and the selection is
		// cleared whatever the result. Other codes are login request codes, that is share view
		// ids, so a successful login resumes the same share.
		if (requestCode == 100) {
			clearSelection();
		} else {
			if (resultCode == RESULT_OK) {
				showShareMenu(requestCode);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		// Entering selection mode switches the icon to cancel and shows the menu; leaving it
		// restores the icon and hides the menu and its popup. The header is active only outside
		// selection mode.
		case R.id.btnEdit:
			if (adapter != null) {
				adapter.setSelectionMode(!adapter.isSelectionMode());
				if (adapter.isSelectionMode()) {
					editButton.setImageResource(R.drawable.btn_list_edit_cancel);
					if (!overlayManager.isMenuVisible()) {
						overlayManager.showMenu();
					}
				} else {
					editButton.setImageResource(R.drawable.btn_list_edit);
					overlayManager.dismissPopupAndHide();
				}
				headerView.setActive(!adapter.isSelectionMode());
			}
			break;
		}
		// Checked after the switch, so a tap on the guide overlay removes it whatever the
		// overlay's id is.
		if (guideView != null && v.equals(guideView)) {
			((ViewGroup) guideView).removeAllViews();
			rootFrame.removeView(guideView);
			guideView = null;
		}
	}

	@Override
	public int getSelectedCount() {
		// Zero before an adapter exists, for example when onCreate finished early.
		return (adapter != null ? adapter.getSelectedCount() : 0);
	}

	public void insertDummyPhotos() {
		// Each call starts a new background thread that runs DummyInsertTask with this activity.
		new Thread(new DummyInsertTask(this)).start();
	}
}
