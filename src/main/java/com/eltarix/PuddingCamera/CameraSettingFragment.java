/*
 * Builds a settings panel with two pickers: a vertical strip of nine camera items valued 0 to 8
 * and a horizontal strip of eight film items valued 0 to 7, each a DrawItemView inside a
 * DrawItemGroup. A tap reaches onViewClicked through ItemClickListener, which updates the matching
 * ImageSwitcher label, starts a switch task on a new thread, saves the index to PreferenceStore
 * and SettingStore, tracks the change and notifies the SettingListener. The fragment also acts as
 * ViewFactory for both switchers. onCreate fills the activity and density fields that onCreateView
 * needs, and onCreateView creates the groups and switchers that most other methods use.
 * setListener must be called before any item click, because the handler calls the listener
 * directly.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.eltarix.PuddingCamera.Setting.PreferenceStore;
import com.eltarix.util.Tracker;
import com.eltarix.view.DrawItemGroup;
import com.eltarix.view.DrawItemView;
import com.eltarix.view.EffectView;
import com.eltarix.view.ItemClickListener;

public class CameraSettingFragment extends Fragment implements ViewSwitcher.ViewFactory, ItemClickListener
{
	/**
	 * Camera picker; stays null until onCreateView, and onViewClicked returns at once while it is
	 * null.
	 */
	DrawItemGroup verticalGroup = null;
	DrawItemGroup horizontalGroup = null;
	Activity activity;
	SettingListener listener;
	/**
	 * Both switchers show a text drawable for the current selection, chosen by name in
	 * updateCameraImage and updateFilmImage.
	 */
	private ImageSwitcher cameraSwitcher = null;
	private ImageSwitcher filmSwitcher = null;
	/**
	 * Visible only while Tracker reports that the guide has not been shown; see
	 * updateGuideVisibility.
	 */
	private View guideView = null;
	private View newIcon = null;
	/**
	 * Density in dpi read in onCreate; scaleForDensity compares it with DENSITY_XHIGH.
	 */
	private int screenDensity = 0;
	/**
	 * Assigned only when the inflated layout contains setting_view_fliper, and reset dereferences
	 * it without a check.
	 */
	private ViewFlipper settingFlipper;
	/**
	 * reset detaches the click listeners of all three overlays and nulls them together, testing
	 * firstOverlay alone.
	 */
	private View firstOverlay;
	private View secondOverlay;
	private View thirdOverlay;
	/**
	 * reset treats every child as an EffectView, releasing each one before removing them all.
	 */
	private ViewFlipper effectFlipper;
	public void setListener(SettingListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		// Both values are cached because onCreateView and scaleForDensity rely on them.
		activity = this.getActivity();
		screenDensity = getResources().getDisplayMetrics().densityDpi;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; the returned view is attached by the fragment framework.
		View view = View.inflate(activity, R.layout.lo_cam_effect, null);
		
		// Page state is set to 0 whenever the view is rebuilt; reset sets it to 1.
		CameraActivity.pageState = 0;
		
		verticalGroup = (DrawItemGroup) view.findViewById(R.id.gVertical);
		verticalGroup.setItemListener(this);
		verticalGroup.setOrientation(LinearLayout.VERTICAL);

		// Items grow from 70% to full size over 10 ms, matching the 0.7 group scale set below.
		Animation scaleAnim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f);
		scaleAnim.setDuration(10);
		verticalGroup.setItemAnimation(scaleAnim);

		// variable selecting mode
		int width = scaleForDensity((int) getResources().getDimension(R.dimen.camera_setting_camera_width), 10);
		// On an xhdpi screen the unselected camera item gains 10 px of width and 20 px of height,
		// while the selected item gains 9 px of height and 20 px of width.
		int height =scaleForDensity((int) getResources().getDimension(R.dimen.camera_setting_camera_height), 20);
		LinearLayout.LayoutParams lp_initial = new LinearLayout.LayoutParams(width, height);
		height = scaleForDensity((int) getResources().getDimension(R.dimen.camera_setting_camera_select_height), 9);
		width = scaleForDensity((int) getResources().getDimension(R.dimen.camera_setting_camera_select_width),20);
		LinearLayout.LayoutParams lp_selected = new LinearLayout.LayoutParams(width, height);
		// The selected camera item is pushed 5 dp to the right by its left margin.
		lp_selected.leftMargin = AppConstants.dpToPx(activity, 5f);

		verticalGroup.setSelectionMode(1);
		verticalGroup.setItemLayoutParams(lp_initial);
		verticalGroup.setSelectedLayoutParams(lp_selected);
		verticalGroup.setScale(0.7f, 0.7f);
		verticalGroup.setOffset(0, 70);
		verticalGroup.setSpacing(AppConstants.dpToPx(activity, 6));
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenSize = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		if ((screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) || (dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH))
		{
			verticalGroup.setSpacing(AppConstants.dpToPx(activity, 6));
		}

		// One table bitmap is decoded once and shared by all nine camera items.
		Bitmap table = BitmapFactory.decodeResource(getResources(), R.drawable.camera_table);
		DrawItemView cameraView0 = new DrawItemView(activity);
		cameraView0.setImageResource(R.drawable.camera_0);
		// The value set on each item is what getSelectedItem later returns and what gets saved;
		// camera values run 0 to 8 in the order the items are added.
		cameraView0.setValue(0);
		cameraView0.setTableBitmap(table);
		verticalGroup.addItem(cameraView0);
		DrawItemView cameraView1 = new DrawItemView(activity);
		cameraView1.setImageResource(R.drawable.camera_1);
		cameraView1.setValue(1);
		cameraView1.setTableBitmap(table);
		verticalGroup.addItem(cameraView1);
		DrawItemView cameraView2 = new DrawItemView(activity);
		cameraView2.setImageResource(R.drawable.camera_2);
		cameraView2.setValue(2);
		cameraView2.setTableBitmap(table);
		verticalGroup.addItem(cameraView2);
		DrawItemView cameraView3 = new DrawItemView(activity);
		cameraView3.setImageResource(R.drawable.camera_3);
		cameraView3.setValue(3);
		cameraView3.setTableBitmap(table);
		verticalGroup.addItem(cameraView3);
		DrawItemView cameraView4 = new DrawItemView(activity);
		cameraView4.setImageResource(R.drawable.camera_4);
		cameraView4.setValue(4);
		cameraView4.setTableBitmap(table);
		verticalGroup.addItem(cameraView4);
		DrawItemView cameraView5 = new DrawItemView(activity);
		cameraView5.setImageResource(R.drawable.camera_5);
		cameraView5.setValue(5);
		cameraView5.setTableBitmap(table);
		verticalGroup.addItem(cameraView5);
		DrawItemView cameraView6 = new DrawItemView(activity);
		cameraView6.setImageResource(R.drawable.camera_6);
		cameraView6.setValue(6);
		cameraView6.setTableBitmap(table);
		verticalGroup.addItem(cameraView6);
		DrawItemView cameraView7 = new DrawItemView(activity);
		cameraView7.setImageResource(R.drawable.camera_7);
		cameraView7.setValue(7);
		cameraView7.setTableBitmap(table);
		verticalGroup.addItem(cameraView7);
		DrawItemView cameraView8 = new DrawItemView(activity);
		cameraView8.setImageResource(R.drawable.camera_8);
		cameraView8.setValue(8);
		cameraView8.setTableBitmap(table);
		verticalGroup.addItem(cameraView8);

		horizontalGroup = (DrawItemGroup) view.findViewById(R.id.gHorizontal);
		// Gives -85 px on xhdpi and -90 px elsewhere; the strip is scrolled by this offset and 10
		// px down before any item is added.
		int offset = scaleForDensity(-90,5);
		horizontalGroup.scrollBy(offset, 10);
		horizontalGroup.setItemListener(this);
		horizontalGroup.setOrientation(LinearLayout.HORIZONTAL);

		// wf is 101 dp on xhdpi and 80 dp elsewhere, so on xhdpi an unselected film item is wider
		// than the 80.33 dp selected one.
		int wf = scaleForDensity(80, 21);
		LinearLayout.LayoutParams lp_initial_flm = new LinearLayout.LayoutParams(AppConstants.dpToPx(activity, wf),
				AppConstants.dpToPx(activity, 63.33f));
		LinearLayout.LayoutParams lp_selected_flm = new LinearLayout.LayoutParams(AppConstants.dpToPx(activity, 80.33f),
				AppConstants.dpToPx(activity, 63.33f));


		horizontalGroup.setSelectionMode(1);
		horizontalGroup.setItemLayoutParams(lp_initial_flm);
		horizontalGroup.setSelectedLayoutParams(lp_selected_flm);
		horizontalGroup.setOffset(-130, 0);
		horizontalGroup.setPadding(0, 0, 0, 5);

		DrawItemView filmView0 = new DrawItemView(activity);
		filmView0.setImageResource(R.drawable.film_0);
		// Film values run 0 to 7 and are read back as the selected item when the film strip is
		// tapped.
		filmView0.setValue(0);
		horizontalGroup.addItem(filmView0);
		DrawItemView filmView1 = new DrawItemView(activity);
		filmView1.setImageResource(R.drawable.film_1);
		filmView1.setValue(1);
		horizontalGroup.addItem(filmView1);
		DrawItemView filmView2 = new DrawItemView(activity);
		filmView2.setImageResource(R.drawable.film_2);
		filmView2.setValue(2);
		horizontalGroup.addItem(filmView2);
		DrawItemView filmView3 = new DrawItemView(activity);
		filmView3.setImageResource(R.drawable.film_3);
		filmView3.setValue(3);
		horizontalGroup.addItem(filmView3);
		DrawItemView filmView4 = new DrawItemView(activity);
		filmView4.setImageResource(R.drawable.film_4);
		filmView4.setValue(4);
		horizontalGroup.addItem(filmView4);
		DrawItemView filmView5 = new DrawItemView(activity);
		filmView5.setImageResource(R.drawable.film_5);
		filmView5.setValue(5);
		horizontalGroup.addItem(filmView5);
		DrawItemView filmView6 = new DrawItemView(activity);
		filmView6.setImageResource(R.drawable.film_6);
		filmView6.setValue(6);
		horizontalGroup.addItem(filmView6);
		DrawItemView filmView7 = new DrawItemView(activity);
		filmView7.setImageResource(R.drawable.film_7);
		filmView7.setValue(7);
		horizontalGroup.addItem(filmView7);
		
		// Setting the factory makes the switcher call makeView for its two child views, so this
		// must come before any setImageDrawable.
		cameraSwitcher = (ImageSwitcher) view.findViewById(R.id.imgCamera);
		cameraSwitcher.setFactory(this);
		cameraSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity,
					android.R.anim.fade_in));
		cameraSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity,
					android.R.anim.fade_out));


		filmSwitcher = (ImageSwitcher) view.findViewById(R.id.imgFilm);
		filmSwitcher.setFactory(this);
		filmSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity,
				android.R.anim.fade_in));
		filmSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity,
				android.R.anim.fade_out));

		// The labels are set only after both groups are filled, because the update methods read
		// each group's selected item.
		updateCameraImage();
		updateFilmImage();

		guideView = view.findViewById(R.id.init_guide);
		newIcon = view.findViewById(R.id.camera_newicon);
		
		
		// When the layout lacks this flipper, settingFlipper stays null.
		if (null != view.findViewById(R.id.setting_view_fliper))
		{
			settingFlipper = ((ViewFlipper) view
					.findViewById(R.id.setting_view_fliper));
			settingFlipper.setInAnimation(AnimationUtils.loadAnimation(
					activity, R.anim.slide_in_right));
			settingFlipper.setOutAnimation(AnimationUtils.loadAnimation(
					activity, R.anim.slide_out_right));

		}
		
		return view;
	}
	
	/**
	 * Installs a ViewClickListener on the fragment's root view or removes it; getView is null
	 * before onCreateView returns, so this works only while the view exists.
	 */
	private void setClickEnabled(boolean enabled)
	{
		
		View container = getView();
	    if(enabled)
	    {
	    	container.setOnClickListener(new ViewClickListener(this));	    	
	    }
	    else
	    {
	    	container.setOnClickListener(null);
	    }
		
	}
	
	/**
	 * Moves the setting flipper back one page with push-right animations, removes the child at
	 * index 1, detaches the overlays and releases every EffectView. It needs settingFlipper from
	 * the layout and at least two children in it for removeViewAt(1).
	 */
	public void reset() {
		CameraActivity.pageState = 1;
		settingFlipper.setInAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.push_right_in));
		settingFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.push_right_out));
		// Showing the previous page before removing child 1 keeps the flipper from displaying a
		// child that is removed while page 1 is current.
		settingFlipper.showPrevious();
		settingFlipper.removeViewAt(1);
		if (null != firstOverlay) {
			firstOverlay.setOnClickListener(null);
			firstOverlay = null;
			secondOverlay.setOnClickListener(null);
			secondOverlay = null;
			thirdOverlay.setOnClickListener(null);
			thirdOverlay = null;
		}
		if (null != effectFlipper) {
			int count = effectFlipper.getChildCount();
			for (int i = 0; i < count; i++) {
				EffectView ev = (EffectView) effectFlipper.getChildAt(i);
				// Each effect view is released before removeAllViews drops the references to it.
				ev.release();
			}
			effectFlipper.removeAllViews();
		}
		effectFlipper = null;
	}

	@Override
	public void onViewClicked(View view)
	{
		// Ignores clicks that arrive before onCreateView has built the groups.
		if (verticalGroup == null)
			return;

		switch (view.getId())
		{
		// Film tap: the camera strip shakes, the film label changes, a HorizontalSwitchTask runs
		// on a new thread, and the film index is saved to both stores before tracking and
		// notifying.
		case R.id.gHorizontal:
		{
			Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
			verticalGroup.runAnimation(shake);


			updateFilmImage();
			new Thread(new HorizontalSwitchTask(this)).start();
			// The selected item is the Integer value set with setValue, 0 to 7 for films.
			PreferenceStore.saveFilmMode(activity, (Integer) horizontalGroup.getSelectedItem());
			SettingStore.saveFilmIndex((Integer) horizontalGroup.getSelectedItem());
			
			// Film changes are tracked as 2 and camera changes as 1.
			ModeTracker.track(2);
			listener.onSettingChanged();
		}
			break;
		case R.id.gVertical:
		{
			// The new-icon mark is hidden on every camera tap; the result of isNewIconSeen is not
			// used here.
			PreferenceStore.isNewIconSeen(activity);
			newIcon.setVisibility(View.INVISIBLE);
			
			// A selected value of 99 turns root clicks off and skips saving, tracking and
			// notifying; none of the nine items added in onCreateView has that value.
			if((Integer)verticalGroup.getSelectedItem()==99)
			{
				setClickEnabled(false);
				break;
			}
			updateCameraImage();
			new Thread(new VerticalSwitchTask(this)).start();
			PreferenceStore.saveCameraMode(activity,
					(Integer) verticalGroup.getSelectedItem());
			SettingStore.saveCameraIndex((Integer) verticalGroup.getSelectedItem());
			ModeTracker.track(1);
			listener.onSettingChanged();
			// Root clicks are switched back on after every normal camera change.
			setClickEnabled(true);
		}
			break;
		}
	}

	@Override
	public View makeView()
	{
		ImageView v = new ImageView(this.activity);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		v.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	/**
	 * GONE rather than INVISIBLE means the guide takes no layout space once it has been shown.
	 */
	public void updateGuideVisibility()
	{
		String showGuidePage = "showGuidePage ="+Tracker.isGuideShown();
		if (!Tracker.isGuideShown())
		{
			guideView.setVisibility(View.VISIBLE);
		}
		else
		{
			guideView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() 
	{
		// Unlike a camera tap, this hides the mark only when the stored flag says it was seen.
		if (PreferenceStore.isNewIconSeen(activity))
		{
			newIcon.setVisibility(View.INVISIBLE);
		}
		
		// Item input is switched off while the selections are restored from the AppConstants
		// indices, then switched back on.
		verticalGroup.setItemsEnabled(false);
		verticalGroup.restoreSelection(AppConstants.cameraIndex);
		verticalGroup.setItemsEnabled(true);
		
		horizontalGroup.setItemsEnabled(false);
		horizontalGroup.restoreSelection(AppConstants.filmIndex);;
		horizontalGroup.setItemsEnabled(true);
		
		//make update of the image when resume
		updateCameraImage();
		updateFilmImage();
		
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Only ever hides the mark; it never makes it visible again.
	 */
	public void updateNewIcon()
	{
		if (PreferenceStore.isNewIconSeen(activity))
		{
			newIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Builds the drawable name from the selected value, e.g. value 4 resolves camera_text4;
	 * getIdentifier returns 0 for an unknown name and getDrawable rejects 0, so every camera value
	 * needs a matching drawable.
	 */
	private void updateCameraImage()
	{
		int index = (Integer)verticalGroup.getSelectedItem();
		String name = "camera_text"+index;
		int id = getResources().getIdentifier(name, "drawable",getActivity().getPackageName());
		cameraSwitcher.setImageDrawable(getResources().getDrawable(id));
	}
	
	/**
	 * Same lookup as updateCameraImage with the film_text prefix, e.g. value 7 resolves
	 * film_text7.
	 */
	private void updateFilmImage()
	{
		int index = (Integer)horizontalGroup.getSelectedItem();
		String name = "film_text"+index;
		int id = getResources().getIdentifier(name, "drawable",getActivity().getPackageName());
		filmSwitcher.setImageDrawable(getResources().getDrawable(id));
	}

	/**
	 * The film strip enters from the bottom and the camera strip from the left.
	 */
	public void playEntranceAnimation() {
		horizontalGroup.playAnimation(R.anim.appear_from_bottom_fast,
				10l, false, null, 1);
		verticalGroup.playAnimation(R.anim.appear_from_left_fast, 10l,
				true, null, 1);
	}

	/**
	 * Selects index 0 in both groups and hides the selected item views; showSelection makes them
	 * visible again.
	 */
	protected final void resetSelection() {
		horizontalGroup.setSelectedIndex(0);
		verticalGroup.setSelectedIndex(0);

		horizontalGroup.getItemView(horizontalGroup.getSelectedPosition())
				.setVisibility(View.INVISIBLE);
		verticalGroup.getItemView(verticalGroup.getSelectedPosition())
				.setVisibility(View.INVISIBLE);
	}

	public void showSelection() {
		horizontalGroup.getItemView(horizontalGroup.getSelectedPosition())
				.setVisibility(View.VISIBLE);
		verticalGroup.getItemView(verticalGroup.getSelectedPosition())
				.setVisibility(View.VISIBLE);
		// Also re-enables root clicks, so the fragment view must already exist.
		setClickEnabled(true);
	}
	
	/**
	 * Sets the camera strip's active index to 2; selectSecondMode uses 3.
	 */
	public void selectFirstMode()
	{
		verticalGroup.setActiveIndex(2);
	}

	public void selectSecondMode()
	{
		verticalGroup.setActiveIndex(3);
	}
	
	// Adds the extra amount only on 320 dpi screens.
	private int scaleForDensity(int base,int scale){
		// For example, base 80 with scale 21 gives 101 on a 320 dpi screen and 80 on any other.
		return (screenDensity==DisplayMetrics.DENSITY_XHIGH)?(base+scale):base;
	}
	
}
