/*
 * Lets the user pick a camera mode from a vertical row and a film mode from a horizontal row, then
 * saves each choice through AppPrefs, sends message 54 to CameraActivity.cameraHandler, and
 * refreshes three ImageSwitchers with asset images named after the selected tags. Those images
 * come through a soft-reference cache that is trimmed on load and has its drawable callbacks
 * detached on pause. Selecting the guide entry (tag 99) flips guideFlipper to a guide page that
 * showGuide inserts at child index 1. A second flipper holds five SnsGuideView pages, reusing
 * three views in a ring. Static handler fields let other classes reach this screen's handlers.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.util.Logger;
import com.eltarix.util.StoreIntents;
import com.eltarix.view.DrawItemGroup;
import com.eltarix.view.DrawItemView;
import com.eltarix.view.ItemSelectionListener;
import com.eltarix.view.SnsGuideView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CameraSetting extends Activity implements ViewSwitcher.ViewFactory, ItemSelectionListener
{

	/**
	 * Camera-mode row; its selected item is an Integer tag (0 to 7, or 99 for the guide) that the
	 * code casts wherever it reads it.
	 */
	DrawItemGroup verticalGroup = null;
	private DrawItemGroup horizontalGroup = null;
	private ImageSwitcher sampleSwitcher = null;
	private ImageSwitcher cameraSwitcher = null;
	private ImageSwitcher filmSwitcher = null;
	/**
	 * Keyed by asset file name; the garbage collector may clear a SoftReference, so get() can
	 * return null even for a key that is present, and loadDrawable then reloads the file.
	 */
	private final HashMap<String, SoftReference<Drawable>> drawableCache = new HashMap<String, SoftReference<Drawable>>();
	private ViewGroup guideLayout = null;
	private View newIcon = null;
	/**
	 * Static, so other classes can post to this screen; onCreate assigns settingHandler to
	 * uiHandler and previewHandler to handler, and onDestroy clears only handler.
	 */
	public static Handler uiHandler = null;
	public static Handler handler = null;
	
	
	/**
	 * True while the guide entry is shown; onResume then leaves the camera row alone, and
	 * OnDrawItemSelected uses it to decide whether to flip back when another entry is chosen.
	 */
	private boolean guideShown = false;
	
	
	/**
	 * Both handlers are built when the activity is constructed, so they exist before onCreate
	 * publishes them through the static fields.
	 */
	private Handler settingHandler = new Handler(new CameraSettingMessageHandler(this));
	private Handler previewHandler = new Handler(new CameraSettingHandler(this));
	
	
	
	@SuppressWarnings({ "deprecation" })
          @Override
          protected void onCreate(Bundle savedInstanceState)
          {
                  super.onCreate(savedInstanceState);
                  
                  handler = previewHandler;
                  
                     
                  // Fullscreen을 위해서 추가한 부분
                  requestWindowFeature(Window.FEATURE_NO_TITLE);
                  Window window;
                  window = this.getWindow();
                  if(window != null)
                  {
                            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                  }
                  
                  setContentView(R.layout.lo_cam_effect);
                  
                  CameraActivity.cameraMode = CameraActivity.MODE_CAMERA;

		verticalGroup = (DrawItemGroup) findViewById(R.id.gVertical);
		verticalGroup.setOnDrawItemSelectedListener(this);
		verticalGroup.setOrientation(LinearLayout.VERTICAL);

        	
        	// A selected camera item is 82.67 dp tall instead of 76 dp, so it grows 6.67 dp while
        	// keeping the same 127.33 dp width.
        	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
        																				AppConfig.dpToPx(getApplicationContext(), 127.33f),
        																				AppConfig.dpToPx(getApplicationContext(), 76f));
        																				
        	LinearLayout.LayoutParams selectedItemParams = new LinearLayout.LayoutParams(
        																													AppConfig.dpToPx(getApplicationContext(), 127.33f),
        																													AppConfig.dpToPx(getApplicationContext(), 82.67f));
	
		verticalGroup.setAnimationType(1);
		verticalGroup.setItemLayoutParams(itemParams);
		verticalGroup.setSelectedLayoutParams(selectedItemParams);
		verticalGroup.setScale(0.7f, 0.7f);
		verticalGroup.scrollIndicatorTo(0, 70);
		
        	
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Extra padding is applied when the screen size class is large or bigger, or when the
		// density is xhigh or higher; either condition alone is enough.
		if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE || dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH)
		{
		    verticalGroup.setItemPadding(AppConfig.dpToPx(getApplicationContext(), 10.0f));
		}
		
		// Tags 0 to 7 are the values stored by AppPrefs.setCameraMode and used in asset names, so
		// tag 3 gives camera_text3.png.
		DrawItemView item = new DrawItemView(this);
		item.setImageResource(R.drawable.cam_basic);
		item.setItemTag(0);
		verticalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.cam_snap);
		item.setItemTag(1);
		verticalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.cam_panorama);
		item.setItemTag(2);
		verticalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.cam_fantasy);
		item.setItemTag(3);
		verticalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.cam_motion2x2);
		item.setItemTag(4);
		verticalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.cam_motion4x4);
		item.setItemTag(5);
		verticalGroup.addItem(item);
        item = new DrawItemView(this);
        item.setImageResource(R.drawable.cam_fisheye);
        item.setItemTag(6);
        verticalGroup.addItem(item);
        
        item = new DrawItemView(this);
        item.setImageResource(R.drawable.cam_triplex);
        item.setItemTag(7);
        verticalGroup.addItem(item);

        // The guide entry is added only when StoreIntents.isAppInstalled returns false; its tag 99
        // is the value that showGuide, hideGuide and OnDrawItemSelected check for.
        if(!(StoreIntents.isAppInstalled(getApplicationContext())))
        {
	        item = new DrawItemView(this);
	        item.setImageResource(R.drawable.cam_guide);
	        item.setItemTag(99);
	        verticalGroup.addItem(item);
        }

		horizontalGroup = (DrawItemGroup) findViewById(R.id.gHorizontal);
		horizontalGroup.scrollBy(-100, 10);
		horizontalGroup.setOnDrawItemSelectedListener(this);
		horizontalGroup.setOrientation(LinearLayout.HORIZONTAL);

		
		// Film items widen from 91.33 dp to 101.33 dp when selected, and their height stays at
		// 63.33 dp.
		LinearLayout.LayoutParams hitemParams = new LinearLayout.LayoutParams(
				AppConfig.dpToPx(getApplicationContext(), 91.33f),
				AppConfig.dpToPx(getApplicationContext(), 63.33f));
		LinearLayout.LayoutParams hselectedItemParams = new LinearLayout.LayoutParams(
				AppConfig.dpToPx(getApplicationContext(), 101.33f),
				AppConfig.dpToPx(getApplicationContext(), 63.33f));

		horizontalGroup.setItemLayoutParams(hitemParams);
		horizontalGroup.setSelectedLayoutParams(hselectedItemParams);
		horizontalGroup.scrollIndicatorTo(-30, 0);

		// Film tags 0 to 7 are stored by AppPrefs.setFilmMode and are used in film_textN.png and
		// in the second number of sample_C_F.png.
		item = new DrawItemView(this);
		item.setImageResource(R.drawable.film_basic);
		item.setItemTag(0);
		horizontalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.film_brown);
		item.setItemTag(1);
		horizontalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.film_blue);
		item.setItemTag(2);
		horizontalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.film_vignetting);
		item.setItemTag(3);
		horizontalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.film_dazzle);
		item.setItemTag(4);
		horizontalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.film_mono);
		item.setItemTag(5);
		horizontalGroup.addItem(item);

		item = new DrawItemView(this);
		item.setImageResource(R.drawable.film_noir);
		item.setItemTag(6);
		horizontalGroup.addItem(item);

		
        item = new DrawItemView(this);
        item.setImageResource(R.drawable.film_vivid);
        item.setItemTag(7);
        horizontalGroup.addItem(item);

		// setFactory makes the switcher call makeView for its child ImageViews, and the fades run
		// each time the image is replaced.
		sampleSwitcher = (ImageSwitcher) findViewById(R.id.imgSample);
		sampleSwitcher.setFactory(this);
		sampleSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		sampleSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		cameraSwitcher = (ImageSwitcher) findViewById(R.id.imgCamera);
		cameraSwitcher.setFactory(this);
		cameraSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		cameraSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		filmSwitcher = (ImageSwitcher) findViewById(R.id.imgFilm);
		filmSwitcher.setFactory(this);
		filmSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		filmSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		

        View btnBack = this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new CameraSettingBackClickListener(this));
		
		// These calls show images for whatever the rows select at this point; onResume repeats
		// them after it restores the saved modes.
		updateSample();
		updateCameraText();
		updateFilmText();
		
		newIcon = findViewById(R.id.camera_newicon);

		
		// 글로벌 변수로 메시지 핸들러 할당
		uiHandler = settingHandler;
		
		
		// Both flippers are optional in the layout; if one is missing its field stays null, and
		// showGuide checks guideFlipper before using it.
		if(findViewById(R.id.guide_fliper) != null) {
			guideFlipper = (ViewFlipper)findViewById(R.id.guide_fliper);
			guideFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right));
			guideFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right));
		}
		
		if(findViewById(R.id.setting_view_fliper) != null){
			settingViewFlipper = (ViewFlipper)findViewById(R.id.setting_view_fliper);
			settingViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right));
			settingViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right));
		}

		// Runs last, because showGuide reads verticalGroup's selection and needs guideFlipper set
		// up.
		showGuide();
	}
	
	ViewFlipper guideFlipper;
	ViewFlipper settingViewFlipper;
	/**
	 * Set by initSettingPages and set back to null by hideSettingView; while set, it holds three
	 * SnsGuideView children.
	 */
	ViewFlipper contentSwitcher;
	
	/**
	 * Keeps at most one guide child at index 1: an existing one is removed through hideGuide
	 * before a fresh copy is inflated and wired to two click listeners.
	 */
	public void showGuide(){
		if(guideFlipper != null){
			if(guideFlipper.getChildCount() > 1){
				hideGuide();
			}
			
			LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View guideView = inflater.inflate(R.layout.view_pudding_to_guide, null, false);
			
			guideFlipper.addView(guideView, 1);
			guideLayout = (ViewGroup)guideView.findViewById(R.id.guide_layout);
			
			View moreFilter = guideView.findViewById(R.id.more_filter);
			if(moreFilter != null){
				moreFilter.setOnClickListener(new SnsGuideClickListener(this));
			}
			View downlFilter = guideView.findViewById(R.id.download_filter);
			if(downlFilter != null){
				downlFilter.setOnClickListener(new DownloadFilterClickListener(this));
			}
			
			// If the guide entry is already selected, the flipper moves straight to the new guide
			// child so it stays on screen.
			if(((Integer)verticalGroup.getSelectedItem()).intValue() == 99){
				guideFlipper.showNext();
			}
		}
	}
	
	View backButton;
	View nextButton;
	View freeDownloadButton;
	/**
	 * Page shown by the settings pages, from 1 to 5; the back button is hidden on page 1 and the
	 * next button on page 5.
	 */
	int currentPage;
	
	/**
	 * Expects settingViewFlipper to already have a child at index 1 containing content_switcher.
	 * Builds pages 1, 2 and 3 at ring positions 0, 1 and 2, with ringIndex 0 pointing at the
	 * visible page 1, and sets backButton, nextButton and freeDownloadButton together.
	 */
	static void initSettingPages(CameraSetting setting) {
		setting.currentPage = 1;
		setting.ringIndex = 0;
		View settingView = setting.settingViewFlipper.getChildAt(1);
		setting.contentSwitcher = (ViewFlipper)settingView.findViewById(R.id.content_switcher);
		setting.contentSwitcher.addView(setting.createPage(setting.currentPage));
		setting.backButton = settingView.findViewById(R.id.bt_back);
		setting.backButton.setOnClickListener(new BackButtonClickListener(setting));
		setting.nextButton = settingView.findViewById(R.id.bt_next);
		setting.nextButton.setOnClickListener(new NextButtonClickListener(setting));
		setting.contentSwitcher.addView(setting.createPage(setting.currentPage + 1));
		setting.contentSwitcher.addView(setting.createPage(setting.currentPage + 2));
		setting.backButton.setVisibility(View.GONE);
		setting.backButton.setClickable(false);
		setting.freeDownloadButton = settingView.findViewById(R.id.free_download2);
		setting.freeDownloadButton.setOnClickListener(new FreeDownloadClickListener(setting));
	}
	
	/**
	 * Launches the intent from StoreIntents.getSearchIntent; it is attached to the free download
	 * button.
	 */
	static void startDownload(CameraSetting setting) {
		setting.startActivity(StoreIntents.getSearchIntent(setting.getApplicationContext()));
	}
	
	/**
	 * Moves back one page and makes the view behind the new one hold the page before it. Example:
	 * on page 3 with ringIndex 2, it goes to page 2 with ringIndex 1, and position 0, which held
	 * page 4, is reloaded with page 1.
	 */
	static void showPreviousPage(CameraSetting setting) {
		if(!setting.animating && setting.currentPage != 0) {
			setting.animating = true;
			setting.currentPage--;
			Logger.logError("LOAD CURRENT PAGE :: " + setting.currentPage);
			setting.contentSwitcher.setInAnimation(AnimationUtils.loadAnimation(setting, R.anim.appear_from_left));
			setting.contentSwitcher.setOutAnimation(AnimationUtils.loadAnimation(setting, R.anim.disappear_to_right));
			setting.contentSwitcher.showPrevious();
			if(setting.currentPage == 1) {
				setting.backButton.setVisibility(View.GONE);
				setting.backButton.setClickable(false);
			} else {
				setting.backButton.setVisibility(View.VISIBLE);
				setting.backButton.setClickable(true);
			}
			// The flipper holds three pages in a ring; reload the one on the far side
			setting.ringIndex = previousRingIndex(setting.ringIndex);
			// The view one step behind the new ring position is the one the next backward move
			// will show.
			int index = previousRingIndex(setting.ringIndex);
			int page = setting.currentPage - 1;
			// Page 1 has no real predecessor, so its neighbour wraps to 5.
			if(page == 0) {
				page = 5;
			}
			SnsGuideView childAt = (SnsGuideView)setting.contentSwitcher.getChildAt(index);
			if(childAt.getPage() != page) {
				childAt.showPage(page);
			}
			if(setting.currentPage == 5) {
				setting.nextButton.setVisibility(View.GONE);
				setting.nextButton.setClickable(false);
			} else {
				setting.nextButton.setVisibility(View.VISIBLE);
				setting.nextButton.setClickable(true);
			}
			setting.animating = false;
		}
	}
	
	/**
	 * Moves forward one page and makes the view ahead of the new one hold the following page.
	 * Example: starting from initSettingPages, page 2 lands on ringIndex 1 and position 2 already
	 * holds page 3, so nothing reloads; page 3 then lands on ringIndex 2 and position 0 is
	 * reloaded from page 1 to page 4.
	 */
	static void showNextPage(CameraSetting setting) {
		if(!setting.animating && setting.currentPage != 5) {
			setting.animating = true;
			setting.currentPage++;
			Logger.logError("LOAD CURRENT PAGE :: " + setting.currentPage);
			setting.contentSwitcher.setInAnimation(AnimationUtils.loadAnimation(setting, R.anim.appear_from_right));
			setting.contentSwitcher.setOutAnimation(AnimationUtils.loadAnimation(setting, R.anim.disappear_to_left));
			setting.contentSwitcher.showNext();
			if(setting.currentPage == 5) {
				setting.nextButton.setVisibility(View.GONE);
				setting.nextButton.setClickable(false);
			} else {
				setting.nextButton.setVisibility(View.VISIBLE);
				setting.nextButton.setClickable(true);
			}
			// The flipper holds three pages in a ring; reload the one on the far side
			setting.ringIndex = nextRingIndex(setting.ringIndex);
			int index = nextRingIndex(setting.ringIndex);
			int page = setting.currentPage + 1;
			// The neighbour after page 5 wraps to page 1.
			if(page == 6) {
				page = 1;
			}
			SnsGuideView childAt = (SnsGuideView)setting.contentSwitcher.getChildAt(index);
			// showPage is skipped when the view already shows the wanted page, which avoids
			// reloading it.
			if(childAt.getPage() != page) {
				childAt.showPage(page);
			}
			if(setting.currentPage == 1) {
				setting.backButton.setVisibility(View.GONE);
				setting.backButton.setClickable(false);
			} else {
				setting.backButton.setVisibility(View.VISIBLE);
				setting.backButton.setClickable(true);
			}
			setting.animating = false;
		}
	}
	
	/**
	 * Expects guideFlipper to be non-null. Any open settings view is torn down first, then the
	 * guide child at index 1 is removed.
	 */
	public void hideGuide(){
		if(CameraActivity.cameraMode == CameraActivity.MODE_SETTING) {
			hideSettingView();
		}
		
		if(guideLayout != null){
			guideLayout.removeAllViews();
			guideLayout = null;
													 
		}
		if(guideFlipper.getChildCount() > 1){
			// When the guide entry is selected the guide child is on screen, so the flipper steps
			// back to index 0 before that child is removed.
			if(((Integer)verticalGroup.getSelectedItem()).intValue() == 99){
				guideFlipper.showPrevious();
			}
			guideFlipper.removeViewAt(1);
		}
	}
	
	/**
	 * Reverses what initSettingPages set up: it flips back, drops child 1, detaches the button
	 * listeners and clears every page view, leaving the page fields ready for a new
	 * initSettingPages call.
	 */
	public void hideSettingView() {
		CameraActivity.cameraMode = 1;
		settingViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_in));
		settingViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_right_out));
		settingViewFlipper.showPrevious();
		settingViewFlipper.removeViewAt(1);
		// initSettingPages sets all three buttons in the same call, so a non-null backButton means
		// the other two are set as well.
		if(backButton != null){
			backButton.setOnClickListener(null);
			backButton = null;
			nextButton.setOnClickListener(null);
			nextButton = null;
			freeDownloadButton.setOnClickListener(null);
			freeDownloadButton = null;
		}
		
		if(contentSwitcher != null) {
			int count = contentSwitcher.getChildCount();
			// Each SnsGuideView is cleared before removeAllViews detaches it from the flipper.
			for(int i=0; i<count; i++) {
				((SnsGuideView)contentSwitcher.getChildAt(i)).clear(); 
			}
			contentSwitcher.removeAllViews();
		}
		
		contentSwitcher = null;
	}
	
	/**
	 * Position in contentSwitcher of the visible page, kept in 0 to 2 by nextRingIndex and
	 * previousRingIndex.
	 */
	int ringIndex = 0;
	/**
	 * Set and cleared inside the same showNextPage or showPreviousPage call, and both methods do
	 * nothing while it is true.
	 */
	volatile boolean animating = false;
	
	/**
	 * Called by either row; the view id decides which branch runs. After the switch, the camera
	 * row's selection decides whether the guide is shown (tag 99) or hidden and the sample
	 * refreshed.
	 */
	@Override
	public void OnDrawItemSelected(View group)
	{

		if (null!=verticalGroup)
		{

			switch (group.getId())
			{
				case R.id.gVertical:
					// The new icon is shown only while tag 7 is selected and AppPrefs reports the
					// new camera as not yet used.
					if(!AppPrefs.isNewCameraUsed(getApplicationContext())) {
							if(((Integer)verticalGroup.getSelectedItem()).intValue() == 7) {
		            		newIcon.setVisibility(View.VISIBLE);
		            	} else {
		            		newIcon.setVisibility(View.INVISIBLE);
		            	}
					} else {
						newIcon.setVisibility(View.INVISIBLE);
					}
					
					// Choosing the guide entry saves nothing, plays no sound and sends no message,
					// so the stored camera mode stays on the last real mode.
					if(((Integer)verticalGroup.getSelectedItem()).intValue() != 99) {
						updateCameraText();   //텍스트 변경
						if(((Integer)verticalGroup.getSelectedItem()).intValue() != 99) AppPrefs.setCameraMode(getApplicationContext(), ((Integer)verticalGroup.getSelectedItem()).intValue());
						SoundPlayer.playSound(1);
						CameraActivity.cameraHandler.sendEmptyMessage(54);
					}
					break;
					
				case R.id.gHorizontal:
					// Changing the film shakes the selected camera item as visual feedback and
					// saves the film tag.
					Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
					verticalGroup.animateSelectedItem(shake);
					
					updateFilmText();
					
					AppPrefs.setFilmMode(getApplicationContext(), ((Integer)horizontalGroup.getSelectedItem()).intValue());
					SoundPlayer.playSound(2);	
					CameraActivity.cameraHandler.sendEmptyMessage(54);				
					break;
			}

			if(((Integer)verticalGroup.getSelectedItem()).intValue() == 99) {
				AnalyticsTracker.getInstance().trackEvent(2029);
				
				guideShown = true;
				if(guideFlipper != null){
					guideFlipper.setVisibility(View.VISIBLE);
					guideFlipper.showNext();
					horizontalGroup.setVisibility(View.INVISIBLE);
					// guideLayout is non-null only after showGuide has inflated the guide, which
					// onCreate does whenever guideFlipper exists.
					guideLayout.setClickable(true);
					guideFlipper.setFocusable(true);
					CameraActivity.cameraMode = 1;
				}
		 	}else {
		 		CameraActivity.cameraMode = CameraActivity.MODE_CAMERA;
				if(guideShown){
					guideShown = false;
					if(guideFlipper != null){
						
						guideFlipper.showPrevious();
						guideLayout.setClickable(false);
						guideFlipper.setFocusable(false);
						horizontalGroup.setVisibility(View.VISIBLE);
						horizontalGroup.setClickable(true);
						horizontalGroup.setFocusable(true);
						
						// Posted on guideFlipper with a 300 ms delay, so HideViewRunnable runs on
						// the UI thread after that delay.
						guideFlipper.postDelayed(new HideViewRunnable(this), 300);
						
					}
				}
		 		
		 		// Called only for non-guide selections, because sample names need a real camera
		 		// tag; for example, camera 3 with film 5 loads sample_3_5.png.
		 		updateSample();
		 	}
			
		}

	}

	@Override
	protected void onResume(){

		if(AppPrefs.isNewCameraUsed(getApplicationContext())) {
			newIcon.setVisibility(View.INVISIBLE);
		}
		

		// The rows are moved to the saved AppConfig modes with notification turned off, and
		// notification is turned back on afterwards; while the guide is shown, the camera row
		// keeps the guide entry.
		verticalGroup.setNotifySelection(false);
		if(!guideShown){ 
			verticalGroup.onRowChanged(AppConfig.cameraMode);
		}
		verticalGroup.setNotifySelection(true);
		horizontalGroup.setNotifySelection(false);
		horizontalGroup.onRowChanged(AppConfig.filmMode);
		horizontalGroup.setNotifySelection(true);
		updateSample();
		updateCameraText();
		updateFilmText();
		
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// Only detaches callbacks from cached drawables; the cache entries stay, so a later
		// loadDrawable can reuse any that are still reachable.
		recycleDrawables();

		super.onPause();
	}

	@Override
    protected void onDestroy()
    {
        // Clearing the static field stops other classes from reaching this activity's preview
        // handler once it is destroyed.
        handler = null;
        super.onDestroy();
    }

    /**
     * Called by each ImageSwitcher to build its child views; each view fills its parent and scales
     * the image to fit, centred.
     */
    @Override
	public View makeView()
	{
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		return view;
	}
	
	/**
	 * Only hides the icon; showing it again is left to OnDrawItemSelected.
	 */
	public void refreshNewIcon() {
		if(AppPrefs.isNewCameraUsed(getApplicationContext()))
		{
			newIcon.setVisibility(View.INVISIBLE);
		} 
	}
	

	private void updateSample()
	{
		// The groups are checked for null before the name is built, because the key needs a
		// selection from both rows.
		if (null!=verticalGroup && null!=horizontalGroup)
		{

			// Concatenating the Integer tags gives names such as sample_0_7.png for camera 0 and
			// film 7.
			String key = "sample_" + verticalGroup.getSelectedItem() + "_" + horizontalGroup.getSelectedItem() + ".png";

			sampleSwitcher.setImageDrawable(loadDrawable(key));
		}

	}

	private void updateCameraText()
	{
		String key1 = "camera_text" + ((Integer)verticalGroup.getSelectedItem()).intValue() + ".png";
		cameraSwitcher.setImageDrawable(loadDrawable(key1));
	}

	private void updateFilmText()
	{
		String key2 = "film_text" + ((Integer)horizontalGroup.getSelectedItem()).intValue() + ".png";
		filmSwitcher.setImageDrawable(loadDrawable(key2));
	}

	/**
	 * Returns the cached drawable if its reference still holds one, and otherwise reads the asset.
	 * If the file cannot be opened or decoded, the error is logged and null is returned.
	 */
	private Drawable loadDrawable(String file)
    {
        Drawable d = null;

        SoftReference<Drawable> softReference;
        if ((drawableCache.containsKey(file)) && ((softReference = drawableCache.get(file)) != null))
        {
            d = softReference.get();
        }

        if (d == null)
        {
            InputStream is = null;
            try
            {
                is = this.getAssets().open(file);
                d = Drawable.createFromStream(is, file);
                // Runs only after createFromStream returns; if that call returns null, the cached
                // reference holds null and the next call for the same file tries again.
                drawableCache.put(file, new SoftReference<Drawable>(d));
            }
            catch (Exception e)
            {
                Logger.logError(e.getMessage());
            }
            finally
            {
                try
                {
                    if (is != null)
                    {
                        is.close();
                    }
                }
                catch (Exception e)
                {
                   Logger.logError(e.getMessage());
                }
            }
            
            // Each call adds at most one key and removes one entry once the size passes 10, so the
            // cache holds at most 10 entries when the method returns.
            if(drawableCache.size() > 10) {
            	
            	// The entry is taken from a copy, so drawableCache is not read through an iterator
            	// while its entry is being removed.
            	HashMap<String, SoftReference<Drawable>> copy = new HashMap<String, SoftReference<Drawable>>(drawableCache);
 				//Iterate over the copy to keep the original intact.
 				Set<Entry<String, SoftReference<Drawable>>> entries = copy.entrySet();
 				Iterator<Entry<String, SoftReference<Drawable>>> iterator1 = entries.iterator();

 				// HashMap iteration order is unspecified, so the evicted entry can be any key,
 				// including the file just loaded; d is still returned in that case.
 				if(iterator1.hasNext() && iterator1 != null){
 					Map.Entry<String, SoftReference<Drawable>> entry= (Map.Entry<String, SoftReference<Drawable>>)iterator1.next();
 					SoftReference<Drawable> softReference1 = (SoftReference<Drawable>)entry.getValue();
 					
 					if(softReference1.get() != null && softReference1.get() != null) {
 						softReference1.get().setCallback(null);
 					}
 					
 					// The callback of the evicted drawable is detached before its entry is removed
 					// from the cache.
 					drawableCache.remove(entry.getKey());
 				}
            }
        }
        return d;
    }
	
	/**
	 * Visits every cache entry and skips those whose reference was cleared, so only live drawables
	 * have their callbacks detached.
	 */
	public void recycleDrawables()
	{
		Set<Entry<String, SoftReference<Drawable>>> drawableSet = drawableCache.entrySet();
		Iterator<Entry<String, SoftReference<Drawable>>> listIterator = drawableSet.iterator();
		
		while (listIterator.hasNext())
		{
			Map.Entry<String, SoftReference<Drawable>> entry= (Map.Entry<String, SoftReference<Drawable>>)listIterator.next();
			
			if (entry == null || entry.getValue() == null || entry.getValue().get() == null) continue;
			
			entry.getValue().get().setCallback(null);
		}
	}
	
	/**
	 * Steps forward around the three ring positions: 0 to 1, 1 to 2, and 2 back to 0.
	 */
	static int nextRingIndex(int current) {
		int next = current+1;
    	if(next == 3){ next = 0; }
    	return next;
    }

    /**
     * Steps backward around the three ring positions: 2 to 1, 1 to 0, and 0 back to 2.
     */
    static int previousRingIndex(int current) {
		int prev = current-1;
    	if(prev == -1){ prev = 2; }
    	return prev;
    }
	
	/**
	 * Builds a fresh SnsGuideView for the given page number; initSettingPages calls it for pages
	 * 1, 2 and 3.
	 */
	private com.eltarix.view.SnsGuideView createPage(int pageIndex){
		com.eltarix.view.SnsGuideView currentView = new  com.eltarix.view.SnsGuideView(this, pageIndex);
		return currentView;
	}
}
