/*
 * Runs the camera screen: the live preview with its overlay, the shutter, flash, camera-switch,
 * self-shot, gallery and settings buttons, an exposure dial, and a settings screen embedded as a
 * child activity in a flipper. onCreate builds the views once. onResume reloads AppConfig and
 * posts openCameraTask. onPause stops that task, releases the preview and camera, and swaps the
 * static cameraHandler for pauseHandler. The shutter button, the hardware camera key and a tap in
 * self mode all set AppConfig.saving and call prepareCapture, which sends message 99 to
 * shotHandler. disableTakePicture and enableTakePicture gate every capture path. State is shared
 * through static AppConfig and PuddingPreview fields and through Handler messages.
 */
package com.eltarix.PuddingCamera;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.PuddingCamera.Setting.SettingActivity;
import com.eltarix.util.Logger;
import com.eltarix.util.LocationTracker;
import com.eltarix.util.UsageLogger;
import com.eltarix.view.CameraImageView;
import com.eltarix.view.ExposureChangeListener;
import com.eltarix.view.ExposureDial;

import java.io.Closeable;
import java.io.File;
import java.util.Date;
import java.util.Locale;

public class CameraActivity extends ActivityGroup implements View.OnClickListener, ExposureChangeListener {

	PuddingPreview cameraPreview = null;
	OverlaySurfaceView cameraPreviewSurface = null;
	private ViewFlipper settingFlipper = null;
	private ViewGroup settingContainer = null;
	ViewGroup cameraSurfaceVG = null;

	private View progressView = null;

	/**
	 * Screen state of this activity, read by onClick and onBackPressed. It is separate from
	 * AppConfig.cameraMode, which holds the shooting mode (0 to 7, or 99). Being static, it
	 * outlives the instance, so onCreate resets it.
	 */
	public static final int MODE_CAMERA = 0;
	public static final int MODE_SETTING = 2;
	public static int cameraMode = MODE_CAMERA;

	/**
	 * Static so other classes can post to this activity. onPause sets cameraHandler to null, so
	 * every sender here checks it for null first.
	 */
	public static Handler cameraHandler = null;
	public static Handler pauseHandler = null;

	CameraImageView cameraImage = null;
	ImageButton flashMode = null;
	ImageButton cameraChange = null;
	private ImageButton btnShutter = null;
	ImageButton btnGallery = null;
	private ImageButton btnSetting = null;
	private ImageButton btnSelfBack = null;
	ImageView thumbs = null;

	/**
	 * 0 while the embedded settings screen is closed and 1 while it is open. A tap on cameraImage
	 * switches between the two.
	 */
	private int settingViewState = 0;
	private Animation inflationAnim = null;
	private Animation deflationAnim = null;
	private Animation goneAnim = null;
	Animation thumbAnim = null;

	/**
	 * Toggled by btnSelf. While true, the next ACTION_DOWN in onTouchEvent takes the self shot
	 * instead of focusing.
	 */
	private boolean isSelfFlag = false;
	boolean selfShotPending = false;

	private View controlView = null;
	private View selfLayout = null;
	private View btnSelf = null;

	private Intent intentToFinish = null;

	/**
	 * Volatile so a value written on another thread is seen here. While true, taps on cameraImage
	 * do not open or close the settings.
	 */
	volatile boolean isAnimPlay = false;
	ImageView focusView = null;

	boolean isSettingView = false;

	private boolean isSelfshot = false;
	ExposureDial exposureDial = null;
	private ViewGroup touchLayer = null;
	/**
	 * touchLayerAnimating makes showTouchLayer and hideTouchLayer ignore calls while a slide is
	 * running.
	 */
	boolean touchLayerShown = false;
	boolean tapPending = false;
	boolean touchLayerAnimating = false;

	Animation slideInAnim = null;
	Animation slideOutAnim = null;

	/**
	 * Frame counter for multi-frame shots. prepareShot sets it back to 0.
	 */
	int frameNumber = 0;

	/**
	 * These handlers are built with no Looper, during construction, so their callbacks run on the
	 * thread that created the activity.
	 */
	Handler touchLayerHandler = new Handler(new ActivityMessageHandler(this));
	Handler exposureStepHandler = new Handler(new PreviewMessageHandler(this));
	CountDownTimer progressHideTimer = new AutoHideTimer(this);
	private Handler pausedSaveHandler = new Handler(new CameraMessageHandler(this));
	Handler cameraEventHandler = new Handler(new CameraEventHandler(this));

	private LayoutAnimationController controller;

	private boolean blockedButtons = false;
	private boolean controlsVisible = false;

	GestureDetector surfaceGestureDetector, controlGestureDetector;
	private NoticeView noticeView;

	LocationTracker locationTracker;

	int cameraIndex;
	/**
	 * True from onResume until onPause. It is volatile because other threads may read it.
	 */
	volatile boolean isResumed = false;
	/**
	 * Target Uri from the EXTRA_OUTPUT extra of an image-capture intent. It stays null when the
	 * intent carries no extras.
	 */
	Uri outputUri;

	private ProgressDialog mProgressDialog;

	private TelephonyManager telephonyManager;

	Handler shotHandler = new Handler(new ShotMessageHandler(this));

	boolean isCaptureIntent;
	String picPath;

	long savedRowId;
	OrientationEventListener orientationEvent;

	private final Animation.AnimationListener inflationAnimListener = new FadeOutAnimationListener(this);
	private final Animation.AnimationListener deflationAnimListener = new FadeInAnimationListener(this);
	private UsageLogger usageLogger;
	/**
	 * Request code 16 (0x10). onActivityResult finishes with RESULT_OK only when this code comes
	 * back with RESULT_OK.
	 */
	public static int captureRequestCode = 0x10;

	/**
	 * Posted to mHandler in onResume and removed in onPause, so a camera open still queued is
	 * dropped when the activity pauses.
	 */
	private Runnable openCameraTask = new CameraOpenTask(this);

	ShotCountdownTimer shotCountdownTimer;

	// registers a saved picture with the media store and notifies other apps
	void addImageToGallery(String title, String dirPath, String filePath) {
		ContentResolver cr = getContentResolver();
		// The date stored is the time of this insert, not of the shutter press.
		long dateTaken = System.currentTimeMillis();
		String fileName = title + ".jpg";
		int[] degree = new int[1];
		// The size is read from dirPath plus title.jpg, while _data stores filePath as given, so
		// both must name the same file. A missing file gives a size of 0.
		long size = new File(dirPath, fileName).length();
		ContentValues values = new ContentValues(9);
		values.put("title", title);
		values.put("_display_name", fileName);
		values.put("datetaken", Long.valueOf(dateTaken));
		values.put("mime_type", "image/jpeg");
		values.put("orientation", Integer.valueOf(degree[0]));
		values.put("_data", filePath);
		values.put("_size", Long.valueOf(size));
		// The location is refreshed first, and coordinates are added only when the refresh leaves
		// AppConfig.locationValid true.
		locationTracker.updateSettingsFromLocation();
		if (AppConfig.locationValid) {
			values.put("latitude", Double.valueOf(AppConfig.gpsLatitude));
			values.put("longitude", Double.valueOf(AppConfig.gpsLongitude));
		}
		// The row goes into external images. The returned Uri is broadcast under the NEW_PICTURE
		// action so other apps can see the new photo.
		Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.detectDevice();
		setContentView(R.layout.camera_n);
		newFunctionBadge = findViewById(R.id.new_badge);
		newFunctionBadge.setVisibility(View.GONE);

		// The static mode survives from an earlier instance, so it is reset to the camera screen
		// here.
		cameraMode = MODE_CAMERA;

		Logger.logDebug("APP : onCreate");

		isShowExposure = false;

		currentLang = getResources().getConfiguration().locale;

		// for multi process
		CaptureManager.init(getApplicationContext());
		Logger.logDebug("MAIN PROCESS DB OPEN :::");
		// The gallery database opens only when not already open. onDestroy closes it through
		// closeInstance.
		if (!GalleryDatabase.isOpen()) {
			GalleryDatabase.ensureOpen(getApplicationContext());
		}

		SoundPlayer.init(getBaseContext());
		usageLogger = UsageLogger.getInstance();
		AnalyticsTracker.getInstance().start(getApplicationContext());

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The preview is a 4:3 area sized from the display height and centred by equal side
		// padding. For an 800x480 display: previewHeight = 480*4/3 = 640, previewWidth = 640,
		// previewOffset = (800-640)/2 = 80.
		int previewHeight = height * 4 / 3;
		previewWidth = previewHeight;
		previewOffset = (width - previewWidth) / 2;

		// notice checker
		noticeView = new NoticeView(this);
		noticeView.setHandler(noticeUpdateHandler);

		locationTracker = new LocationTracker(this);

		// init settings
		AppConfig.initSettings(getApplicationContext());

		// Without the app folders nothing can be saved, so the app shows a toast, moves to the
		// back and kills its own process. The return stops the rest of onCreate.
		if (!AppConfig.createAppDirs()) {
			showToast(getString(R.string.msg_no_folder));
			moveTaskToBack(true);
			Process.killProcess(Process.myPid());
			return;
		}
		// View setup runs only while isCreate is false. isCreate is set at the end of this block,
		// so the setup runs once per instance.
		if (!isCreate) {

			cameraSurfaceVG = (ViewGroup) findViewById(R.id.cameraView);
			cameraSurfaceVG.setPadding(previewOffset, 0, previewOffset, 0);
			cameraPreviewSurface = new OverlaySurfaceView(this);
			cameraSurfaceVG.addView(cameraPreviewSurface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			settingFlipper = (ViewFlipper) findViewById(R.id.setting_fliper);
			settingContainer = (ViewGroup) findViewById(R.id.setting_container);

			progressView = findViewById(R.id.progress);

			newIconView = findViewById(R.id.camera_new_icon);
			AppPrefs.isNewCameraUsed(getApplicationContext());
			hideNewIcon();

			Intent intent = new Intent(this, CameraSetting.class);
			// CameraSetting runs as a child activity of this ActivityGroup under the id
			// "CameraSetting". Its decor view is placed in settingContainer, and the flipper shows
			// that container.
			Window window = getLocalActivityManager().startActivity("CameraSetting", intent);

			View vi = window.getDecorView();
			// Making the decor view clickable lets it take touches aimed at the settings, so they
			// do not reach the camera views below it.
			vi.setClickable(true);
			settingContainer.addView(vi, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			cameraImage = (CameraImageView) findViewById(R.id.cameraImage);
			cameraImage.setOnClickListener(this);
			surfaceGestureDetector = new GestureDetector(getApplicationContext(), surfaceGestureListener);
			cameraImage.setOnTouchListener(new CameraTouchListener(this));
			cameraImage.releaseBitmap();

			controlView = findViewById(R.id.controlView);
			selfLayout = findViewById(R.id.selfCamera);

			btnShutter = (ImageButton) controlView.findViewById(R.id.btnShutter);
			btnShutter.setOnClickListener(this);

			btnSetting = (ImageButton) controlView.findViewById(R.id.btnSetting);
			btnSetting.setOnClickListener(this);

			boolean isCapture = this.isCaptureIntent;
			btnGallery = (ImageButton) controlView.findViewById(R.id.btnGallery);

			btnGallery.setOnClickListener(this);

			thumbs = (ImageView) controlView.findViewById(R.id.thumbImage);

			btnSelfBack = (ImageButton) selfLayout.findViewById(R.id.btnSelfBack);
			btnSelfBack.setOnClickListener(this);

			selfTouchImage = (ImageView) selfLayout.findViewById(R.id.txtSelf);

			cameraChange = (ImageButton) controlView.findViewById(R.id.btnCameraCha);
			cameraChange.setOnClickListener(this);

			btnSelf = controlView.findViewById(R.id.btnSelf);
			btnSelf.setOnClickListener(this);

			// The camera-switch button shows only on SDK 9 or later with at least two cameras. In
			// every other case it is GONE.
			if (AppConfig.sdkInt >= 9) {
				if (AppConfig.cameraCount >= 2) {
					if (AppConfig.cameraCount > 1) {
						cameraChange.setVisibility(View.VISIBLE);
					}
				} else {
					cameraChange.setVisibility(View.GONE);
				}
			} else {
				cameraChange.setVisibility(View.GONE);
			}
			btnSelf.setVisibility(View.VISIBLE);

			flashMode = (ImageButton) controlView.findViewById(R.id.btnFlash);
			flashMode.setOnClickListener(this);
			flashMode.setImageResource(R.drawable.btn_flash_auto);
			// Device type 2 never shows the flash button.
			if (AppConfig.deviceType == 2) {
				flashMode.setVisibility(View.GONE);
			}
			focusView = (ImageView) controlView.findViewById(R.id.viewFocus);
			focusView.setVisibility(View.INVISIBLE);

			touchLayer = (ViewGroup) findViewById(R.id.touchLayer);

			exposureDial = (ExposureDial) findViewById(R.id.dial);
			exposureDial.setListener(this);
			exposureDial.setOnClickListener(this);
			controlGestureDetector = new GestureDetector(getApplicationContext(), controlGestureListener);
			exposureDial.setOnTouchListener(new PreviewTouchListener(this));
			// The listener is enabled here and again in onResume, and disabled in onPause and
			// while a shutter or key shot starts.
			orientationEvent = new CameraOrientationListener(this, this);
			orientationEvent.enable();

			telephonyManager = (TelephonyManager)
					getSystemService(Context.TELEPHONY_SERVICE);
			// Call state is watched because each capture path refuses to shoot while
			// AppConfig.callState is not 0.
			telephonyManager.listen(new CameraPhoneStateListener(this),
					PhoneStateListener.LISTEN_CALL_STATE);

			if (AppConfig.gpsEnabled) {
				locationTracker.requestUpdates();
			}

			isCreate = true;
			controlsVisible = true;

		}

		// The animations are loaded on every onCreate, outside the once-only block. The inflation
		// and deflation listeners run when the settings screen opens and closes.
		inflationAnim = AnimationUtils.loadAnimation(this, R.anim.cam_inflation);
		inflationAnim.setAnimationListener(inflationAnimListener);
		deflationAnim = AnimationUtils.loadAnimation(this, R.anim.cam_deflation);
		deflationAnim.setAnimationListener(deflationAnimListener);
		thumbAnim = AnimationUtils.loadAnimation(this, R.anim.thumb_ani);

		goneAnim = AnimationUtils.loadAnimation(this, R.anim.cam_gone);
		goneAnim.setAnimationListener(new ViewVisibilityAnimationListener(this));

		slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_left);

		controller = new LayoutAnimationController(AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_default));

		// The touch layer plays its layout animation once at start. showTouchLayer and
		// hideTouchLayer later swap in slide-in or slide-out.
		touchLayer.setLayoutAnimation(controller);
		touchLayer.setLayoutAnimationListener(new PreviewAnimationListener(this));
		touchLayer.startLayoutAnimation();

		cameraImage
				.startAnimation(AnimationUtils.loadAnimation(this, R.anim.cam_default));

		// copy assets with unzip
		if (AppConfig.isVersionUpdateAvailable(getApplicationContext())) {
			AppConfig.copyAssetAndUnzip(getApplicationContext(), "masks.zip");
			AppPrefs.setAppSavedVersion(getApplicationContext(), AppPrefs.getAppVersionCode(getApplicationContext()));
		}
		// mHandler exists only after onCreate gets here. onResume posts openCameraTask to it and
		// onPause removes that task.
		mHandler = new Handler();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is stored so that getIntent() in onStart sees it. Capture mode is also
		// applied at once here.
		setIntent(intent);
		this.isCaptureIntent = isImageCaptureIntent(intent);
		if (isCaptureIntent) {
			handleCaptureIntent(intent);
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		// The intent is checked again on every start, so capture mode follows the latest intent
		// (onNewIntent stores each new one).
		isCaptureIntent = isImageCaptureIntent(getIntent());
		if (isCaptureIntent) {
			AnalyticsTracker.getInstance().trackPage(1024);
			handleCaptureIntent(getIntent());
		}
		super.onStart();
	}

	private Locale currentLang;

	@Override
	public void onConfigurationChanged(Configuration newconfig) {
		Logger.logDebug("APP : onConfigurationChanged");
		boolean isDifferentLang = false;
		// Only a locale change is acted on. Other configuration changes go straight to the
		// superclass.
		if (!currentLang.equals(newconfig.locale)) {
			isDifferentLang = true;
		}
		if (isDifferentLang) {
			currentLang = newconfig.locale;
			// The app resources are updated to the new locale, so getString and getDrawable return
			// localized values from here on.
			Resources res = getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = newconfig.locale;
			res.updateConfiguration(conf, dm);
			if (selfTouchImage.getDrawable() != null) {
				// The old drawable's callback is cleared before it is dropped, so it no longer
				// points at the view.
				selfTouchImage.getDrawable().setCallback(null);
				selfTouchImage.setImageDrawable(null);
			}
			// pic_touch is reloaded so the self-mode hint image matches the new locale. Message 1
			// then tells CameraSetting to refresh.
			selfTouchImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_touch));
			if (CameraSetting.handler != null) {
				CameraSetting.handler.sendEmptyMessage(1);
			}
			AppConfig.language = newconfig.locale.getLanguage();
		}

		super.onConfigurationChanged(newconfig);
	}

	/**
	 * Does nothing until onCreate has set usageLogger. The logger is configured with the stat URL
	 * on every call.
	 */
	final void logUsage(String value) {
		if (usageLogger != null) {
			usageLogger.configureWithUrl(AppConfig.statLogUrl, "puddingcam", this);
			usageLogger.logUsage(value, AppConfig.deviceInfo, null);
			Logger.logDebugTagged("HTTPNET", "NWAppUsageLogger:" + value + " DESC : " + AppConfig.deviceInfo);
		}
	}

	private static boolean isImageCaptureIntent(Intent intent) {
		// A null action gives false, because equals is called on the constant.
		String action = intent.getAction();
		return (MediaStore.ACTION_IMAGE_CAPTURE.equals(action));
	}

	private void handleCaptureIntent(Intent intent) {
		// outputUri keeps its previous value when the intent has no extras.
		Bundle extras = intent.getExtras();
		if (extras != null) {
			outputUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
		}

		// Capture mode hides the settings, gallery and badge. Only shooting and returning a result
		// remain.
		btnSetting.setVisibility(View.GONE);
		btnGallery.setVisibility(View.GONE);
		newFunctionBadge.setVisibility(View.GONE);

		// Camera 1 has no flash button and no self mode.
		if (AppConfig.cameraId == 1) {
			flashMode.setVisibility(View.INVISIBLE);
			btnSelf.setEnabled(false);
			btnSelf.setVisibility(View.GONE);

			enableTakePicture();
		}
	}

	/**
	 * Closes the resource if it is non-null and swallows any Throwable, so the caller never sees a
	 * close failure.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Throwable e) {
		}
	}

	private boolean isShowExposure = false;

	/**
	 * isShowExposure makes onTouchEvent hide the layer on a later tap outside the dial. Calls made
	 * during a slide are ignored and leave the flag unchanged.
	 */
	public void showTouchLayer() {
		if (!touchLayerAnimating) {
			isShowExposure = true;
			Logger.logDebug("SHOW EXPOSURE !!");
			controller.setAnimation(slideInAnim);
			touchLayer.startLayoutAnimation();
			touchLayer.postInvalidate();
		}
	}

	public void hideTouchLayer() {
		if (!touchLayerAnimating) {
			isShowExposure = false;
			Logger.logDebug("HIDE EXPOSURE !!");
			controller.setAnimation(slideOutAnim);
			touchLayer.startLayoutAnimation();
			touchLayer.postInvalidate();
		}
	}

	private ImageView selfTouchImage;

	private void hideNewIcon() {
		if (newIconView != null) {
			newIconView.setVisibility(View.GONE);
		}
	}

	/**
	 * Closing the setting screen restarts the preview stopped when it opened. cameraMode 7 marks
	 * the new camera as used.
	 */
	final void hideSettingView2() {

		AnalyticsTracker.getInstance().trackPage(1026);
		// This restarts the preview that opening the settings stopped.
		if (cameraPreview != null) {
			cameraPreview.startPreview();
		}

		if (AppConfig.cameraMode == 7) {
			AppPrefs.setNewCameraUsed(getApplicationContext(), true);
			hideNewIcon();
			if (CameraSetting.handler != null) {
				CameraSetting.handler.sendEmptyMessage(0);
			}
		}

		Logger.logDebug("hideSettingView()");
		isSettingView = false;
		settingViewState = 0;

		// When the new camera is not yet marked as used, the new icon is hidden once more.
		if (!AppPrefs.isNewCameraUsed(getApplicationContext())) {
			hideNewIcon();
		}

		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		if (cameraImage != null) {
			if (deflationAnim != null) {
				cameraImage.startAnimation(deflationAnim);
			}
		}
		// The flipper goes back to the camera page with bottom slides, the reverse of the top
		// slides used to open it.
		if (settingFlipper != null) {
			settingFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
			settingFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
			settingFlipper.showPrevious();

			// Tracking....
			if (AppConfig.cameraMode == 0) {
				AnalyticsTracker.getInstance().trackEvent(2012);
			} else if (AppConfig.cameraMode == 1) {
				AnalyticsTracker.getInstance().trackEvent(2013);
			} else if (AppConfig.cameraMode == 2) {
				AnalyticsTracker.getInstance().trackEvent(2014);
			} else if (AppConfig.cameraMode == 3) {
				AnalyticsTracker.getInstance().trackEvent(2015);
			} else if (AppConfig.cameraMode == 4) {
				AnalyticsTracker.getInstance().trackEvent(2016);
			} else if (AppConfig.cameraMode == 5) {
				AnalyticsTracker.getInstance().trackEvent(2017);
			} else if (AppConfig.cameraMode == 6) {
				AnalyticsTracker.getInstance().trackEvent(2019);
			} else if (AppConfig.cameraMode == 7) {
				AnalyticsTracker.getInstance().trackEvent(2020);
			}

			if (AppConfig.filmMode == 0) {
				AnalyticsTracker.getInstance().trackEvent(2021);
			} else if (AppConfig.filmMode == 1) {
				AnalyticsTracker.getInstance().trackEvent(2022);
			} else if (AppConfig.filmMode == 2) {
				AnalyticsTracker.getInstance().trackEvent(2023);
			} else if (AppConfig.filmMode == 3) {
				AnalyticsTracker.getInstance().trackEvent(2024);
			} else if (AppConfig.filmMode == 4) {
				AnalyticsTracker.getInstance().trackEvent(2025);
			} else if (AppConfig.filmMode == 5) {
				AnalyticsTracker.getInstance().trackEvent(2026);
			} else if (AppConfig.filmMode == 6) {
				AnalyticsTracker.getInstance().trackEvent(2027);
			} else if (AppConfig.filmMode == 7) {
				AnalyticsTracker.getInstance().trackEvent(2028);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Clearing cameraHandler stops messages from reaching it while paused; pauseHandler takes
		// pausedSaveHandler instead.
		isResumed = false;

		// The countdown timer is dropped. onResume builds it again from the timer preference.
		if (shotCountdownTimer != null) {
			shotCountdownTimer = null;
		}
		cameraHandler = null;
		pauseHandler = pausedSaveHandler;
		// Removing the queued open keeps a camera from opening after the activity has paused.
		mHandler.removeCallbacks(openCameraTask);

		if (noticeView != null) {
			noticeView.dismissNotice();
		}
		Logger.logDebug("APP : onPause");

		orientationEvent.disable();
		locationTracker.removeUpdates();
		// disableTakePicture sets AppConfig.saving, so no capture path can start while paused.
		disableTakePicture();
		if (cameraPreviewSurface != null) {
			cameraPreviewSurface.reset();
		}
		if (cameraPreview != null) {
			// The preview is released and taken out of cameraSurfaceVG. cameraPreview stays null
			// until a new preview is set, and every use checks for null.
			cameraPreview.release();
			cameraSurfaceVG.removeView(cameraPreview);
			cameraPreview = null;
		}
		if (camera != null) {
			// The camera must be released on pause so other apps can open it.
			camera.release();
			camera = null;
		}

		// Self mode is left on pause, and showControls brings the controls back.
		hideSelfCamera();
	}

	@Override
	public void onResume() {

		super.onResume();
		isResumed = true;

		// With the timer preference, ShotCountdownTimer gets the pair 1220 and 340. Otherwise it
		// gets 460 and 120.
		if (AppPrefs.isUseTimer(getApplicationContext())) {
			shotCountdownTimer = new ShotCountdownTimer(this, 1220L, 340L);
		} else {
			shotCountdownTimer = new ShotCountdownTimer(this, 460L, 120L);
		}

		AppConfig.language = getResources().getConfiguration().locale.getLanguage();

		Logger.logDebug("APP : onResume");
		// Settings are reloaded on every resume, so changes made in SettingActivity take effect. A
		// capture intent then forces photoSize to 1280 over the saved value.
		AppConfig.initSettings(getApplicationContext());
		if (isCaptureIntent) {
			AppConfig.photoSize = 1280;
		}

		// cameraIndex starts from the saved camera id. The camera-switch button steps it from
		// there.
		cameraIndex = AppConfig.cameraId;

		if (AppConfig.cameraId == 1) {
			flashMode.setVisibility(View.INVISIBLE);
			btnSelf.setEnabled(false);
			btnSelf.setVisibility(View.GONE);

			enableTakePicture();
		} else {
			if (AppConfig.flashSupport != 2) {
				flashMode.setVisibility(View.VISIBLE);
			}
			btnSelf.setEnabled(true);
			btnSelf.setVisibility(View.VISIBLE);
		}

		showControls();

		// change flash icon
		updateFlashIcon(AppConfig.flashMode);

		exposureDial.setExposureValue(AppConfig.exposureValue);

		cameraImage.releaseBitmap();
		cameraImage.postInvalidate();

		orientationEvent.enable();

		if (AppConfig.gpsEnabled) {
			locationTracker.requestUpdates();
		}

		// This undoes the disableTakePicture from onPause, clearing saving and unblocking the
		// buttons.
		enableTakePicture();

		// With a null path, the task loads the latest thumbnail. Capture intents skip it.
		loadLatestThumbnail(null);

		// APP_START is logged only on a real start. The settings and gallery buttons set these
		// flags before leaving, and they are cleared right after.
		if (!AppConfig.returningFromSettings && !AppConfig.returningFromGallery) {
			AnalyticsTracker.getInstance().trackPage(1001);
			logUsage("APP_START");
		}

		AppConfig.returningFromGallery = false;
		AppConfig.returningFromSettings = false;

		AppConfig.autoRotate = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);

		// The camera opens in a posted task, so it opens after onResume returns, not inside it.
		mHandler.post(openCameraTask);

		if (!isCaptureIntent) {
			if (noticeView != null) {
				Logger.logError("Notice Check Start !!");
				noticeView.checkNotice(this);
			}

			// The badge shows when the saved notice date is still in the future. Otherwise it
			// shows when the saved version name differs from the new update version. For example,
			// a notice date one day ahead shows the badge with no version check.
			long lastDate = AppPrefs.getNoticeDoDate(this);

			Date currTime = new Date();
			Date sourceTime = new Date(lastDate);

			if (currTime.before(sourceTime)) {
				newFunctionBadge.setVisibility(View.VISIBLE);
			} else {
				newFunctionBadge.setVisibility(View.GONE);

				String prevVer = AppPrefs.getAppVersionName(this);
				String newVer = AppPrefs.getNewUpdateVersion(this);
				if (!prevVer.equals(newVer)) {
					newFunctionBadge.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// For capture intents, the saved file-size setting is applied again, undoing the 1280
		// forced in onResume.
		if (isCaptureIntent) {
			AppConfig.applyFileSizeSetting(this);
		}

		if (cameraPreviewSurface != null) {
			cameraPreviewSurface.reset();
			cameraPreviewSurface = null;
		}

		if (noticeView != null) {
			noticeView.reset();
		}
		noticeView = null;

		Logger.logDebug("APP : onDestroy()");

		SystemClock.sleep(100L);

		// Shared resources are torn down in order: the gallery database, CaptureManager, the usage
		// logger, then the analytics dispatch before its stop.
		GalleryDatabase.closeInstance();

		// for multi process
		CaptureManager.release();
		if (usageLogger != null) {
			usageLogger.reset();
		}

		AnalyticsTracker.getInstance().dispatch();
		AnalyticsTracker.getInstance().stop();

		ActivityManager mgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		mgr.restartPackage(getPackageName());

		if (SoundPlayer.isInitialized()) {
			SoundPlayer.release();
		}
		// The app process ends here.
		Process.killProcess(Process.myPid());

		if (isCaptureIntent) {
			AppConfig.applyFileSizeSetting(this.getApplicationContext());
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		Window win = getWindow();
		if (win != null) {
			// Any touch or key keeps the screen on for this window.
			win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

	}

	/**
	 * Needs both a preview and its open camera. Without a camera, cameraKeyPending is cleared so
	 * a hardware key press can try again; with autofocus on, message 99 goes to shotHandler and
	 * buttons stay blocked until enableTakePicture.
	 */
	private void prepareCapture() {

		if (cameraPreview != null) {
			if (cameraPreview.camera != null) {
				if (AppConfig.autoFocusEnabled) {
					// The location is refreshed before the shot so the saved picture gets current
					// coordinates.
					locationTracker.updateSettingsFromLocation();

					if (cameraPreview != null) {
						shotHandler.sendEmptyMessage(99);
					}
					// blockedButtons makes onTouchEvent ignore taps until enableTakePicture clears
					// it.
					blockedButtons = true;
				}
			} else {
				AppConfig.cameraKeyPending = false;
			}
		}
	}

	/**
	 * A new shot: its frames are counted from 1 again (shotHandler 88 steps the count), and the
	 * self-shot mark that ShotMessageHandler has just read is cleared.
	 */
	final void prepareShot() {
		frameNumber = 0;
		selfShotPending = false;
	}

	/**
	 * Multi-frame modes skip the autofocus pass, so the focus is locked here for the whole
	 * sequence, as autofocus would lock it; PictureHandler clears it after the last frame.
	 */
	final void startContinuousShot() {
		PuddingPreview.focusLocked = true;
		AppConfig.focusAllowed = false;
	}

	/**
	 * The new preview sits behind the overlay, which is sized to the preview.
	 */
	final void onPreviewAdded() {
		cameraPreviewSurface.setDrawSize(previewWidth, cameraSurfaceVG.getHeight());
	}

	/**
	 * controlsVisible stops repeated show and hide calls from redoing the same work. Flash is
	 * hidden for camera 1 or when flashSupport is 2.
	 */
	final void showControls() {
		if (controlsVisible == false) {
			cameraImage.setVisibility(View.VISIBLE);
			controlView.setVisibility(View.VISIBLE);
			controlsVisible = true;
		}
		if (AppConfig.flashSupport == 2 || AppConfig.cameraId == 1) {
			flashMode.setVisibility(View.INVISIBLE);
		} else {
			flashMode.setVisibility(View.VISIBLE);
		}

	}

	private void hideControls() {
		// The controlsVisible guard keeps repeated calls from redoing the visibility work.
		if (controlsVisible == true) {
			cameraImage.setVisibility(View.INVISIBLE);
			controlView.setVisibility(View.INVISIBLE);

			controlsVisible = false;
		}

	}

	private void hideSelfCamera() {
		// isSelfFlag is not touched here. Callers that leave self mode clear it themselves.
		isSelfshot = false;
		showControls();
		selfLayout.setVisibility(View.INVISIBLE);
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showProgress(String message) {
		// Shows an indeterminate dialog the user cannot cancel. dismissProgress closes it only
		// while it is showing.
		mProgressDialog = ProgressDialog.show(this,
				null,
				message,
				true,
				false);
	}

	public void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	private void updateFlashIcon(int index) {
		// Icon order is 0 auto, 1 on, 2 off. Any other value leaves the current icon.
		switch (index) {
			case 0:
				flashMode.setImageResource(R.drawable.btn_flash_auto);
				break;
			case 1:
				flashMode.setImageResource(R.drawable.btn_flash_on);
				break;
			case 2:
				flashMode.setImageResource(R.drawable.btn_flash_off);
				break;
		}

	}

	final void loadLatestThumbnail(String filePath) {
		if (!isCaptureIntent) {
			// A new load task runs for each call.
			new ImageLoadTask(this, filePath).execute();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press is acted on only while the buttons are unblocked and autofocus is on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if ((!blockedButtons)) {

				if ((AppConfig.autoFocusEnabled)) {

					// In self mode, a tap anywhere takes the shot unless a call is active.
					// selfShotPending tells the shot handling that this is a self shot. Message 26
					// goes to cameraHandler only when it is set (not while paused).
					if (isSelfFlag) {

						if (AppConfig.callState != 0) {
							showToast(getString(R.string.msg_cant_use_camera_01));
						} else {
							selfShotPending = true;
							if (cameraHandler != null) {
								cameraHandler.sendEmptyMessage(26);
							}
							AppConfig.saving = true;

							prepareCapture();
							hideSelfCamera();
							hideControls();
							isSelfFlag = false;
						}
					} else if (AppConfig.autoFocusEnabled &&
							!isSelfFlag && AppConfig.cameraId == 0) {
						Logger.logDebug("FOCUS VIEW VISIBLE !!!");
						focusView.setVisibility(View.VISIBLE);
						focusView.startAnimation(goneAnim);
						if (cameraPreview != null) {
							if ((AppConfig.focusAllowed)) {
								if (cameraPreview.camera != null) {
									cameraPreview.focusImage();
								}
							}
						}
					}
				}
			}
		}

		// A press outside the dial's screen rectangle hides the open exposure layer. For a dial at
		// (20,100) sized 80x300, the rectangle runs from 20,100 to 100,400, so a press at (200,50)
		// hides it.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isShowExposure) {
			int[] location = new int[2];
			exposureDial.getLocationOnScreen(location);
			Rect rect =
					new Rect(location[0], location[1],
							location[0] + exposureDial.getWidth(), location[1] + exposureDial.getHeight());
			int tmpX = (int) event.getX();
			int tmpY = (int) event.getY();
			if (!rect.contains(tmpX, tmpY)) {
				hideTouchLayer();
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}

	private static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btnShutter:
				Logger.logDebug("click shutter");
				// The shutter needs the root folder to exist. Otherwise it shows the storage
				// toast.
				if (isFileExist(AppConfig.rootDir)) {
					try {
						if (AppConfig.callState != 0) {
							showToast(getString(R.string.msg_cant_use_camera_01));
						} else {

							// AppConfig.saving is set before prepareCapture, so other capture
							// paths see a shot in progress.
							AppConfig.saving = true;
							prepareCapture();
							hideControls();
							// Orientation updates stop while the shot is taken.
							orientationEvent.disable();
						}
					} catch (Exception e) {

					}
				} else {
					showToast(getString(R.string.msg_cant_use_sdcard_01));
				}
				break;

			case R.id.btnSetting: {
				// The flag tells onResume on return that this is not a new app start.
				// overridePendingTransition(0, 0) opens the settings with no animation.
				AppConfig.returningFromSettings = true;
				intentToFinish = new Intent(this, SettingActivity.class);
				startActivity(intentToFinish);
				overridePendingTransition(0, 0);
				break;
			}
			case R.id.btnGallery: {
				AppConfig.returningFromGallery = true;
				AnalyticsTracker.getInstance().trackPage(1006);
				intentToFinish = new Intent(this, GalleryInfoActivity.class);
				startActivity(intentToFinish);
				break;
			}
			case R.id.btnSelf: {
				// Entering self mode hides the controls and shows the self layout. Pressing again
				// leaves it. The flag flips in both cases.
				if (!isSelfFlag) {

					isSelfshot = true;
					hideControls();
					selfLayout.setVisibility(View.VISIBLE);
				}
				else {
					hideSelfCamera();
				}

				isSelfFlag = !isSelfFlag;
				break;
			}
			case R.id.btnFlash: {
				Logger.logDebug("changeFlashMode:" + AppConfig.flashMode);
				// Flash changes only with a preview, unlocked focus and ready parameters.
				if (cameraPreview != null && !PuddingPreview.focusLocked &&
						PuddingPreview.parametersReady) {
					// flash modes: 0 = auto, 1 = on, 2 = off
					if (AppConfig.flashSupport == 1) {
						switch (AppConfig.flashMode) {
							case 1:
								AppConfig.flashMode = 2;
								break;
							case 2:
								AppConfig.flashMode = 1;
								break;
							default:
								AppConfig.flashMode = 2;
								break;
						}
					} else {
						switch (AppConfig.flashMode) {
							case 0:
								AppConfig.flashMode = 1;
								break;
							case 1:
								AppConfig.flashMode = 2;
								break;
							case 2:
								AppConfig.flashMode = 0;
								break;
							default:
								AppConfig.flashMode = 0;
								break;
						}
					}

					// The new mode is saved, shown on the icon, and pushed to the camera with
					// refreshParameters(2).
					AppPrefs.setFlashMode(getApplicationContext(), AppConfig.flashMode);
					updateFlashIcon(AppConfig.flashMode);

					if (cameraPreview != null) {
						cameraPreview.refreshParameters(2);
					}
				} else {
					Logger.logDebug("changeFlashMode: canceled..");

				}
				break;
			}
			case R.id.btnCameraCha: {

				// Switching is refused while a switch is running, with a single camera, without a
				// preview, or while focus is locked.
				if (!cameraChanging && AppConfig.cameraCount != 1) {
					if (cameraPreview != null) {
						if (!PuddingPreview.focusLocked) {
							cameraChanging = true;
							if (cameraHandler != null) {
								// cameraHandler gets 51 before the switch and 50 after it.
								cameraHandler.sendEmptyMessage(51);
							}
							if (camera != null) {
								// The old camera is stopped, detached from the preview and
								// released before the next one opens, since only one can be open
								// at a time.
								camera.stopPreview();
								cameraPreview.setCamera(null);
								camera.release();
								camera = null;
							}

							// On device type 0 below SDK 9, Camera.open() takes no id. Only the
							// saved id flips between 0 and 1, and refreshParameters(15) runs
							// afterward.
							if (AppConfig.deviceType == 0 &&
									AppConfig.sdkInt < 9) {
								camera = Camera.open();
								if (AppConfig.cameraId == 0) {
									cameraIndex = 1;
									AppConfig.cameraId = cameraIndex;
									AppPrefs.setCameraType(getApplicationContext(), AppConfig.cameraId);
									btnSelf.setEnabled(false);
									btnSelf.setVisibility(View.GONE);
								} else {
									cameraIndex = 0;
									AppConfig.cameraId = cameraIndex;
									AppPrefs.setCameraType(getApplicationContext(), AppConfig.cameraId);
									btnSelf.setEnabled(true);
									btnSelf.setVisibility(View.VISIBLE);
								}

								cameraPreview.configureCamera(camera);
							} else {
								// Otherwise the next id wraps around cameraCount. With 2 cameras
								// and index 1, (1+1)%2 = 0 opens camera 0.
								camera =
										Camera.open((cameraIndex + 1) % AppConfig.cameraCount);
								cameraIndex = (cameraIndex + 1) % AppConfig.cameraCount;
								AppConfig.cameraId = cameraIndex;
								AppPrefs.setCameraType(getApplicationContext(), AppConfig.cameraId);
								cameraPreview.configureCamera(camera);
								camera.startPreview();
								Logger.logError("start preview force");
							}

							Logger.logDebug("=====================================Current Camera Position : " + cameraIndex);

							if (AppConfig.cameraId == 1) {
								flashMode.setVisibility(View.INVISIBLE);
								btnSelf.setEnabled(false);
								btnSelf.setVisibility(View.GONE);

								enableTakePicture();
							} else {
								if (AppConfig.flashSupport != 2) {
									flashMode.setVisibility(View.VISIBLE);
								}
								btnSelf.setEnabled(true);
								btnSelf.setVisibility(View.VISIBLE);
							}
							cameraChanging = false;
							if ((AppConfig.deviceType == 0)
									&& (AppConfig.sdkInt < 9)) {
								if (cameraPreview != null) {
									cameraPreview
											.refreshParameters(15);
								}
							}
							if (cameraHandler != null) {
								cameraHandler.sendEmptyMessage(50);
							}
						}
					}
				}
				break;
			}

			case R.id.cameraImage: {
				// Ignored while an animation plays, while saving, or when cameraMode is 99.
				if (cameraMode == MODE_CAMERA && !isAnimPlay &&
						!AppConfig.saving && AppConfig.cameraMode != 99) {

					// Each accepted tap sends message 0 to touchLayerHandler before the settings
					// are opened or closed.
					touchLayerHandler.sendEmptyMessage(0);
					if (settingViewState == 0) {
						Logger.logDebug("showSettingView()");
						isSettingView = true;
						settingViewState = 1;
						// Opening the settings shows the progress view, plays the inflation
						// animation, flips to the settings page with top slides and stops the
						// preview. hideSettingView2 undoes each of these steps.
						if (!AppPrefs.isNewCameraUsed(getApplicationContext())) {
							hideNewIcon();
						}
						if (progressView != null) {
							progressView.setVisibility(View.VISIBLE);
						}
						if (cameraImage != null) {
							if (inflationAnim != null) {
								cameraImage.startAnimation(inflationAnim);
							}
						}
						if (settingFlipper != null) {
							settingFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_top));
							settingFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
									R.anim.slide_out_top));
							settingFlipper.showNext();

						}
						if (cameraPreview != null) {
							cameraPreview.stopPreview();
						}

					} else {
						hideSettingView2();
					}
				}
				break;
			}

			case R.id.btnSelfBack: {
				hideSelfCamera();
				isSelfFlag = false;
				break;
			}

		}

	}

	@Override
	public void onExposureChanged(float value) {
		// Changes are skipped under the same conditions as flash changes. An accepted value is
		// stored and saved, pushed with refreshParameters(1), and followed by sound 3.
		if ((cameraPreview == null)
				|| (PuddingPreview.focusLocked) ||
				(!PuddingPreview.parametersReady)) {
			Logger.logDebug("=====================================Exposure Skipped");
		} else {
			Logger.logDebug("=====================================Exposure OnChanged");
			AppConfig.exposureValue = value;

			AppPrefs.setExposureValue(getApplicationContext(), value);
			if (cameraPreview != null) {
				cameraPreview.refreshParameters(1);
			}
			SoundPlayer.playSound(3);
		}

	}

	final void disableTakePicture() {

		Logger.logDebug("setDisableTakePicture()");

		// saving stays true until enableTakePicture clears it. The shutter, settings, cameraImage,
		// flash, camera-switch and self buttons are disabled here, and btnGallery is left as it
		// is.
		AppConfig.saving = true;

		btnShutter.setEnabled(false);
		flashMode.setEnabled(false);
		blockedButtons = true;

		btnSetting.setEnabled(false);
		cameraImage.setEnabled(false);
		flashMode.setEnabled(false);
		cameraChange.setEnabled(false);
		btnSelf.setEnabled(false);
	}

	/**
	 * Clears saving and cameraKeyPending, turns autofocus back on and leaves self mode, so every
	 * capture path is open again.
	 */
	final void enableTakePicture() {

		Logger.logDebug("setEnableTakePicture()");

		AppConfig.saving = false;

		btnShutter.setEnabled(true);
		flashMode.setEnabled(true);
		AppConfig.autoFocusEnabled = true;
		blockedButtons = false;
		AppConfig.cameraKeyPending = false;

		btnGallery.setEnabled(true);
		btnSetting.setEnabled(true);
		cameraImage.setEnabled(true);
		flashMode.setEnabled(true);
		cameraChange.setEnabled(true);
		btnSelf.setEnabled(true);

		if (isSelfFlag) {
			isSelfFlag = false;

		}
	}

	@Override
	public void onBackPressed() {
		if (cameraMode != CameraActivity.MODE_CAMERA) {
			// In settings mode, back sends message 99 to CameraSetting.uiHandler, and nothing else
			// happens here.
			if (cameraMode == CameraActivity.MODE_SETTING) {
				if (CameraSetting.uiHandler != null) {
					CameraSetting.uiHandler.sendEmptyMessage(99);
				}
			}
		} else {
			// On the camera screen, back closes self mode, then the settings, then cancels a
			// capture intent. Only then does it ask before quitting.
			if (isSelfshot) {
				hideSelfCamera();
				showControls();
			} else if (isSettingView) {
				hideSettingView2();
				showControls();
			} else if (this.isCaptureIntent) {
				setResult(RESULT_CANCELED, new Intent());
				finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("");
				builder.setMessage(getString(R.string.msg_ask_quit));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.msg_yes), new FinishAppClickListener(this));
				builder.setNegativeButton(getString(R.string.msg_no), new DismissDialogListener(this));
				builder.create();
				builder.show();

			}
		}
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		Logger.logDebugTagged("HTTPNET", "onKeyDown:" + keyCode + "-event:" + event);
		// The focus key acts only on the first press, not on repeats. It uses the same steps as a
		// tap to focus.
		if (keyCode == KeyEvent.KEYCODE_FOCUS && event.getRepeatCount() == 0) {
			// Focus by key works only on camera 0, outside self mode and with cameraMode not 4, 5
			// or 7.
			if ((AppConfig.autoFocusEnabled) && !isSelfFlag &&
					AppConfig.cameraId == 0 && (AppConfig.cameraMode != 4) &&
					(AppConfig.cameraMode != 5) &&
					(AppConfig.cameraMode != 7)) {
				Logger.logDebug("FOCUS VIEW VISIBLE !!!");
				focusView.setVisibility(View.VISIBLE);
				focusView.startAnimation(goneAnim);
				if (cameraPreview != null) {
					if ((AppConfig.focusAllowed)) {
						if (cameraPreview.camera != null) {
							cameraPreview.focusImage();
						}
					}
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_CAMERA && event.getRepeatCount() == 0) {
			if (isFileExist(AppConfig.rootDir)) {
				if (AppConfig.callState != 0) {
					showToast(getString(R.string.msg_cant_use_camera_01));
				} else {

					Logger.logDebug("values.isExCameraButtonClick:" + AppConfig.cameraKeyPending);
					Logger.logDebug("isAnimPlay:" + isAnimPlay + "-values.blockedButtons:"
							+ AppConfig.saving);
					Logger.logDebug("isSettingView:" + isSettingView);
					// The camera key shoots only when not saving, outside the settings and self
					// mode, and not in shooting modes 4, 5 or 7. cameraKeyPending blocks a second
					// key shot until it is cleared.
					if ((AppConfig.cameraMode != 4) &&
							(AppConfig.cameraMode != 5) &&
							(AppConfig.cameraMode != 7) &&
							(!AppConfig.saving) && (AppConfig.autoFocusEnabled)
							&& (!isSettingView) && (!isSelfFlag) && (!AppConfig.cameraKeyPending)) {
						AppConfig.saving = true;
						AppConfig.cameraKeyPending = true;
						prepareCapture();
						hideControls();
						orientationEvent.disable();
					}
				}
			} else {
				showToast(getString(R.string.msg_cant_use_sdcard_01));
			}
		} else if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
			Logger.logDebug("onKeyDown MenuKey Pressed...");
			// Returning false leaves the menu and search keys unhandled.
			ret = false;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If no save is running, the controls are restored before the default back handling.
			if (!AppConfig.saving) {
				enableTakePicture();
				showControls();
			}
			ret = super.onKeyDown(keyCode, event);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean ret = true;

		Logger.logDebug("onKeyLongPress:" + keyCode + "-event:" + event);

		// Long presses of menu and search are consumed by returning true.
		if ((keyCode == KeyEvent.KEYCODE_MENU) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
			Logger.logDebug("onKeyLongPress MenuKey Pressed...");
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	private GestureDetector.OnGestureListener surfaceGestureListener =
			new SettingFlingListener(this);

	private GestureDetector.OnGestureListener controlGestureListener =
			new CameraGestureListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any other request code or result is ignored.
		if ((requestCode == captureRequestCode) && (resultCode == RESULT_OK)) {
			setResult(RESULT_OK);
			finish();
		}
	}

	View newFunctionBadge;

	private Handler noticeUpdateHandler =
			new Handler(new SettingUpdateHandler(this));
	Handler uiHandler = new Handler(new CameraRefreshHandler(this));

	private boolean isCreate;
	private View newIconView = null;

	/**
	 * True only while the camera-switch click runs. It blocks a second switch.
	 */
	private boolean cameraChanging = false;
	/**
	 * Released and set to null in onPause. The camera-switch button opens the next camera into it.
	 */
	Camera camera;

	/**
	 * Set in onCreate from the display size. previewWidth also sizes the overlay in
	 * onPreviewAdded.
	 */
	int previewWidth;
	int previewOffset;

	Handler previewInitHandler = new Handler(new PreviewInitHandler(this));
	private Handler mHandler;
}
