/*
 * Hosts the camera's SurfaceView and drives the android.hardware.Camera through it. onMeasure
 * picks a preview size near the view's aspect ratio, onLayout centers the surface inside the view,
 * and the surface callbacks start, restart and stop the preview. configureCamera reads
 * previewSize, so it needs a measure pass first. applyParameters pushes exposure, default modes,
 * picture size and preview size, chosen by bit flags, in one commit. Focus and capture go through
 * canFocus, which combines the static focusLocked and parametersReady flags with
 * AppConfig.focusAllowed and previewing; PictureHandler and CaptureTask share counter, previewing
 * and the picture size.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.eltarix.PuddingCamera.Setting.AppPrefs;
import com.eltarix.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is mostly to handle all surfaceview in camera activity
 */

public final class PuddingPreview extends ViewGroup implements SurfaceHolder.Callback {
	Camera camera = null;
	/**
	 * Frame number of the shot in progress, starting at 1: set by captureImage, raised by
	 * CaptureTask, reset to 0 by PictureHandler after the last frame.
	 */
	int counter = 0;
	/**
	 * Lets startPreview and stopPreview act only on a real change of state.
	 */
	boolean previewing = false;
	/**
	 * Static, so it is shared by every instance; set by lockFocus, cleared by clearFocusLock.
	 */
	public static boolean focusLocked = false;
	/**
	 * Static guard for applyParameters: while false a new call does nothing, and canFocus refuses
	 * focus.
	 */
	public static boolean parametersReady = true;
	private float exposureStep = 0.0f;
	/**
	 * Set true only in surfaceChanged once a sized preview starts; cleared by release and
	 * surfaceDestroyed. Volatile so reads on other threads see the latest write.
	 */
	volatile boolean surfaceReady = false;
	/**
	 * Chosen by setPictureSize; PictureHandler passes these with every frame it pushes.
	 */
	int pictureWidth = 0;
	int pictureHeight = 0;
	private final CameraErrorCallback errorCallback = new CameraErrorCallback();
	Runnable captureTask = new CaptureTask(this);
	/**
	 * Filled by setCamera; onMeasure skips size selection while this is null.
	 */
	List<Size> supportedPreviewSizes;
	/**
	 * Chosen by onMeasure. configureCamera dereferences it, while onLayout and surfaceChanged have
	 * fallbacks for null.
	 */
	Size previewSize;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * Copied from previewSize when surfaceChanged starts a sized preview; updatePreviewSize
	 * matches widths against previewWidth.
	 */
	private int previewWidth;
	private int previewHeight;
	/**
	 * Bound to the Looper of the thread that constructs the view; scheduleCapture posts
	 * captureTask through it.
	 */
	Handler handler = new Handler();
	ShutterCallback shutterCallback = new ShutterListener(this);
	PictureCallback pictureCallback = new PictureHandler(this);

	/**
	 * Undoes lockFocus; called after a full capture and whenever surfaceChanged starts a sized
	 * preview.
	 */
	static void clearFocusLock() {
		focusLocked = false;
		AppConfig.focusAllowed = true;
	}

	public PuddingPreview(Context context) {
		super(context);

		surfaceView = new SurfaceView(context);

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Camera preview needs push buffers on older platform versions; newer ones set the type
		// themselves.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The surface is child 0, the one onLayout positions.
		addView(surfaceView, 0);
	}

	/**
	 * surfaceReady is cleared before the camera is dropped, so focus and capture calls that check
	 * it stop acting.
	 */
	public final void release() {
		surfaceReady = false;
		setCamera(null);
	}
	
	public final void setCamera(Camera cam) {
		this.camera = cam;
		if (this.camera != null) {
			supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
		}
	}

	/**
	 * A null camera just detaches and returns true. An IOException from setPreviewDisplay returns
	 * false at once. Any RuntimeException while setting parameters also gives false but still
	 * requests layout. If onMeasure has not yet set previewSize, the dereference throws inside the
	 * try and the result is false.
	 */
	public final boolean configureCamera(Camera cam) {
		boolean success = true;
		setCamera(cam);
		if (cam != null) {
			try {
				cam.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				Logger.logDebug("RuntimeException caused by setPreviewDisplay()" + e);
				return false;
			}

			try {
				Logger.logDebug("w " + previewSize.width + " h" + previewSize.height);
				Parameters parameters = cam.getParameters();
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				requestLayout();
				// The preview size is committed on its own, then picture size and default modes
				// are added to the same Parameters and committed again.
				cam.setParameters(parameters);
				// May store the chosen width into AppConfig.photoSize and the preferences when no
				// photo size has been chosen yet.
				setPictureSize(parameters, AppConfig.photoSize);
				applyDefaultModes(parameters);
				cam.setParameters(parameters);

			} catch (RuntimeException e) {
				Logger.logDebug("RuntimeException caused by setPreviewDisplay()" + e);
				success = false;
			}
			requestLayout();

		}
		return success;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the parent allows, then picks from supportedPreviewSizes the size
		// whose ratio is within 0.1 of the view's and whose height is nearest the view height.
		// Example: view 1280x720 (1.78) with sizes 640x480 (1.33) and 1280x720 (1.78) keeps only
		// 1280x720.
		final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		if (supportedPreviewSizes != null) {
			// If height is 0 the ratio is infinite or NaN, no size passes the tolerance test, and
			// the fallback loop decides.
			final double aspectRatio = (double) width / height;
			List<Size> sizes = supportedPreviewSizes;
			Size optimalSize = null;
			if (sizes == null)
				optimalSize = null;
			else {
				final double ASPECT_TOLERANCE = 0.1;
				double minDiff = Double.MAX_VALUE;
				for (Size size : sizes) {
					double ratio = (double) size.width / size.height;
					if (Math.abs(ratio - aspectRatio) <= ASPECT_TOLERANCE) {
						if (Math.abs(size.height - height) < minDiff) {
							optimalSize = size;
							minDiff = Math.abs(size.height - height);
						}
					}
				}

				// No size matched the ratio, so the nearest height alone wins.
				if (optimalSize == null) {
					minDiff = Double.MAX_VALUE;
					for (Size size : sizes) {
						if (Math.abs(size.height - height) < minDiff) {
							optimalSize = size;
							minDiff = Math.abs(size.height - height);
						}
					}
				}
			}
			previewSize = optimalSize;
			Logger.logDebug("===============================================");
			Logger.logDebug("mPreview onMeasure .getWidth():" + previewSize.width + "-"
					+ "mPreview.getHeight():" + previewSize.height);
			Logger.logDebug("===============================================");
		}
	}
	
	public final Size getPreviewSize() {
		return previewSize;
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Re-lays out only when the bounds change.
		if ((changed) && (getChildCount() > 0)) {
			final View child = getChildAt(0);
			final int width = right - left;
			final int height = bottom - top;
			int previewWidth = width;
			int previewHeight = height;
			if (previewSize != null) {
				previewWidth = previewSize.width;
				previewHeight = previewSize.height;
			}

			// Compares aspect ratios by cross-multiplying to avoid division, then fits the preview
			// inside the view and centers it. Example: view 1000x600, preview 640x480: 600000...
			// i.e. 1000*480 = 480000 > 600*640 = 384000, so child width is 640*600/480 = 800,
			// placed from 100 to 900.
			if (width * previewHeight > height * previewWidth) {
				final int scaledChildWidth = previewWidth * height / previewHeight;
				child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
			} else {
				final int scaledChildHeight = previewHeight * width / previewWidth;
				child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
			}
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		Logger.logDebug("surfaceCreated");
		// Starts the preview as soon as a surface exists; surfaceChanged restarts it with the
		// chosen size.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.startPreview();
			} catch (IOException e) {
				Logger.logError("Error setting camera preview: " + e.getMessage());
			}
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		Logger.logDebug("surfaceDestroyed");
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.setErrorCallback(null);
		}
		surfaceReady = false;
		previewing = false;
		// Blocks focus requests until clearFocusLock runs again, which surfaceChanged does once
		// the preview is back.
		lockFocus();
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.logDebug("surfaceChanged");
		if ((surfaceHolder.getSurface() == null) || (camera == null)) {
			return;
		}

		// Any exception from stopping is swallowed so the reconfiguration still proceeds.
		try {
			camera.stopPreview();
		} catch (Exception e) {
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.setErrorCallback(errorCallback);
		} catch (Exception e) {
			Logger.logError("Error starting camera preview: " + e.getMessage());
			return;
		}
		try {
			// Only a known previewSize marks the surface ready and unlocks focus; otherwise the
			// preview starts at the camera's current size and surfaceReady stays unchanged.
			if (previewSize != null) {
				Logger.logDebug("Enter#####");
				Parameters parameters = camera.getParameters();
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				camera.setParameters(parameters);
				camera.startPreview();
				previewWidth = previewSize.width;
				previewHeight = previewSize.height;
				clearFocusLock();
				surfaceReady = true;
				Logger.logDebug("Success#####");
			} else {
				Logger.logDebug("Enter2#####");
				camera.startPreview();
				Logger.logDebug("Success2#####");
			}
		} catch (Exception e) {
		}
	}
	
	public final void refreshParameters(int type) {
		applyParameters(type);
	}

	public final void stopPreview() {
		// The flag changes before the camera call, and repeated calls do nothing until
		// startPreview runs.
		if ((camera != null) && (previewing)) {
			previewing = false;
			camera.stopPreview();
			Logger.logDebug("mCamera.stopPreview():");
		}
	}
	public final void startPreview() {
		if ((camera != null) && (!previewing)) {
			previewing = true;
			camera.startPreview();
			Logger.logDebug("mCamera.startPreview():");
		}
	}

	/**
	 * Sets pictureWidth/Height and stores the width as the photo size preference. photoSize ==
	 * 0 means no size has been chosen yet, so the picked width becomes the photo size.
	 */
	private void setPictureSize(Parameters parameters, int photoSize) {
		// deviceType 0 uses fixed sizes per camera and never reads the supported-size list.
		if (AppConfig.deviceType == 0) { // for LG smart phones
			if (AppConfig.cameraId == 0) {
				this.pictureWidth = 2048;
				this.pictureHeight = 1536;
				if (photoSize == 0) {
					AppConfig.photoSize = this.pictureWidth;
					AppPrefs.setRearPhotoSize(getContext(), AppConfig.photoSize);
				}
				// The camera-sensor parameter is set only when sdkInt is below 9, with the value
				// matching cameraId.
				if (AppConfig.sdkInt < 9) {
					parameters.set("camera-sensor", 0);
				}
			} else {
				this.pictureWidth = 1280;
				this.pictureHeight = 960;
				if (photoSize == 0) {
					AppConfig.photoSize = this.pictureWidth;
					AppPrefs.setFrontPhotoSize(getContext(), AppConfig.photoSize);
				}
				if (AppConfig.sdkInt < 9) {
					parameters.set("camera-sensor", 1);
				}
			}

		} else {
			// Other devices look for sizes whose width/height equals 4:3 as a float.
			List<Size> pictureSizes = parameters.getSupportedPictureSizes();
			boolean foundOptimal = false;
			if (pictureSizes.size() > 1) {
				List<Size> pictureSizeForOptimal = new ArrayList<Size>();
				for (int i = 0; i < pictureSizes.size() - 1; i++) {
					Size pictureSize = pictureSizes.get(i);
					Logger.logDebug("PictureSize(" + i + ")-w:" + pictureSize.width + "-"
							+ pictureSize.height);
					float wh = (float) pictureSize.width / pictureSize.height;
					// Exact float equality: 2048/1536 yields 1.3333334F and matches, while a size
					// slightly off 4:3 does not.
					if (wh == 1.3333334F) {
						Logger.logDebug("threeOfFourthSize(" + i + ")-w:" + pictureSize.width
								+ "-" + pictureSize.height);
						pictureSizeForOptimal.add(pictureSize);
					}
				}

				if (pictureSizeForOptimal.size() > 0) {
					// The front camera (cameraId 1) takes the first 4:3 match; the rear camera
					// (cameraId 0) takes the second and needs at least two matches.
					if (AppConfig.cameraId == 1) {
						Size biggestSize = pictureSizeForOptimal.get(0);
						this.pictureWidth = biggestSize.width;
						this.pictureHeight = biggestSize.height;
						AppPrefs.setFrontPhotoSize(getContext(), this.pictureWidth);
						Logger.logDebug("Found 3/4 rate picture size( Biggest size ) - getPictureSize(1)-w:"
								+ this.pictureWidth + "-h:" + this.pictureHeight);
						foundOptimal = true;
					} else if (AppConfig.cameraId == 0) {
						if (pictureSizeForOptimal.size() > 1) {
							Size biggestSize = pictureSizeForOptimal.get(1);
							this.pictureWidth = biggestSize.width;
							this.pictureHeight = biggestSize.height;
							AppPrefs.setRearPhotoSize(getContext(), this.pictureWidth);
							Logger.logDebug("Found 3/4 rate picture size( Biggest size ) - getPictureSize(1)-w:"
									+ this.pictureWidth + "-h:" + this.pictureHeight);
							foundOptimal = true;

						}
					}
				}
				// Without a usable 4:3 match, the front camera takes index 0 and the rear index 1
				// of the full list; the list has more than one entry here, so index 1 exists.
				if (foundOptimal == false) {
					if (AppConfig.cameraId == 1) {
						Size defaultSize = pictureSizes.get(0);
						this.pictureWidth = defaultSize.width;
						this.pictureHeight = defaultSize.height;
						AppPrefs.setFrontPhotoSize(getContext(), this.pictureWidth);
					} else if (AppConfig.cameraId == 0) {
						Size defaultSize = pictureSizes.get(1);
						this.pictureWidth = defaultSize.width;
						this.pictureHeight = defaultSize.height;
						AppPrefs.setRearPhotoSize(getContext(), this.pictureWidth);
						Logger.logDebug("Couldn't find any 3/4 rate picture size - getPictureSize(1)-w:"
								+ this.pictureWidth + "-h:" + this.pictureHeight);
					}
				}
			} else {
				// With a list of one entry, fixed sizes are used: 640x480 front, 1600x1200 rear.
				if (AppConfig.cameraId == 1) {
					this.pictureWidth = 640;
					this.pictureHeight = 480;
					AppPrefs.setFrontPhotoSize(getContext(), this.pictureWidth);
				} else if (AppConfig.cameraId == 0) {
					this.pictureWidth = 1600;
					this.pictureHeight = 1200;
					if (photoSize == 0) {
						AppPrefs.setRearPhotoSize(getContext(), this.pictureWidth);
					}
				}
			}

			// photoSize only gates this assignment and some preference writes; it does not change
			// which size is picked.
			if (photoSize == 0) {
				AppConfig.photoSize = this.pictureWidth;
			}

		}

		Logger.logDebug("mPicWidth: " + this.pictureWidth + ", mPicHeight:"
				+ this.pictureHeight);
		// Only written into parameters here; the caller commits it with setParameters.
		parameters.setPictureSize(this.pictureWidth, this.pictureHeight);

	}

	/**
	 * Picks the supported size whose width is nearest previewWidth, ignoring height, writes it
	 * into parameters without committing, and returns true if it differs from the size held
	 * before. Example: previewWidth 800 and sizes 640x480, 960x540 both differ by 160; only a
	 * strictly smaller difference replaces the pick, so 640x480 stays.
	 */
	private boolean updatePreviewSize(Parameters parameters) {
		boolean previewChanged = false;
		int h = 0;
		int w = 0;

		Size size = parameters.getPreviewSize();
		List<Size> pSizes = parameters.getSupportedPreviewSizes();
		if (pSizes != null) {
			for (int i = 0; i < pSizes.size(); i++) {
				Logger.logDebug("PreviewSize(" + i + ")-w:" + pSizes.get(i).width + "-"
						+ pSizes.get(i).height);
			}

			int diff = 10000;
			Size localSize = null;
			for (Size psize : pSizes) {

				if (Math.abs(psize.width - this.previewWidth) < diff) {
					Logger.logDebug("diff:" + diff);
					diff = Math.abs(psize.width - this.previewWidth);
					localSize = psize;
				}
			}

			parameters.setPreviewSize(localSize.width, localSize.height);
			h = localSize.height;
			w = localSize.width;
		} else {
			// Without a supported list, the stored previewWidth and previewHeight are reused.
			h = this.previewHeight;
			w = this.previewWidth;
			parameters.setPreviewSize(this.previewWidth, this.previewHeight);
		}
		if ((size.width != w) || (size.height != h)) {
			previewChanged = true;
		}
		return previewChanged;
	}

	/**
	 * Acts only for the rear camera (cameraId 0). It falls back through flash support: none, then
	 * auto, then on only. flashSupport records which branch was taken: 2, 0 or 1.
	 */
	private static void applyDefaultModes(Parameters parameters) {
		if (AppConfig.cameraId == 0) {
			if (parameters.getSupportedFlashModes() == null) {
				if (CameraActivity.cameraHandler != null) {
					CameraActivity.cameraHandler.sendEmptyMessage(52);
				}
				parameters.setFlashMode("off");
				AppConfig.flashSupport = 2;
			} else if (parameters.getSupportedFlashModes().contains("auto")) {
				// AppConfig.flashMode selects the flash mode here: 0 auto, 1 on, 2 off.
				if (AppConfig.flashMode == 0) {
					parameters.setFlashMode("auto");
				} else if (AppConfig.flashMode == 1) {
					parameters.setFlashMode("on");
				} else if (AppConfig.flashMode == 2) {
					parameters.setFlashMode("off");
				}
				AppConfig.flashSupport = 0;
			} else if (parameters.getSupportedFlashModes().contains("on")) {
				if (AppConfig.flashMode == 1) {
					parameters.setFlashMode("on");
				} else {
					parameters.setFlashMode("off");
				}
				AppConfig.flashSupport = 1;
			} else {
				if (CameraActivity.cameraHandler != null) {
					CameraActivity.cameraHandler.sendEmptyMessage(52);
				}
				parameters.setFlashMode("off");
				AppConfig.flashSupport = 2;
			}

			// Each remaining mode is set only when the camera lists it: antibanding auto, color
			// effect none, focus fixed, scene auto, white balance auto.
			List<String> supportList = parameters.getSupportedAntibanding();
			if (supportList != null)
				if (supportList.contains("auto")) {
					Logger.logDebug("antiband:" + supportList);
					parameters.setAntibanding("auto");
				}
			supportList = parameters.getSupportedColorEffects();
			if (supportList != null) {
				if (supportList.contains("none")) {
					Logger.logDebug("color:" + supportList);
					parameters.setColorEffect("none");
				}
			}
			supportList = parameters.getSupportedFocusModes();
			if (supportList != null) {
				if (supportList.contains("fixed")) {
					Logger.logDebug("focus:" + supportList);
					parameters.setFocusMode("fixed");
				}
			}
			supportList = parameters.getSupportedSceneModes();
			if (supportList != null) {
				if (supportList.contains("auto")) {
					Logger.logDebug("scen:" + supportList);
					parameters.setSceneMode("auto");
				}
			}

			supportList = parameters.getSupportedWhiteBalance();
			if (supportList != null) {
				if (supportList.contains("auto")) {
					Logger.logDebug("whitebalance:" + supportList);
					parameters.setWhiteBalance("auto");

				}
			}

		}
	}

	/**
	 * Flag bits choose what changes: 0x1 exposure from AppConfig.exposureValue, 0x2 default modes,
	 * 0x4 picture size, 0x8 preview size; flag 5, for example, updates exposure and picture size.
	 * All changes go into one Parameters object committed once.
	 */
	public final void applyParameters(int flag) {
		boolean previewRestarted = false;
		// A call made while another is in progress returns without doing anything, and focus stays
		// disallowed until the commit is over.
		if ((camera != null) && (parametersReady)) {
			parametersReady = false;
			if (CameraActivity.cameraHandler != null) {
				CameraActivity.cameraHandler.sendEmptyMessage(4);
			}
			AppConfig.focusAllowed = false;

			Parameters parameters = camera.getParameters();

			if ((flag & 0x1) != 0) {
				int exposureValue = 0;
				if (AppConfig.deviceType == 0) {
					// Five steps per unit, rounded. For example, AppConfig.exposureValue 0.5 gives
					// Math.round(2.5) = 3.
					exposureValue = Math.round(AppConfig.exposureValue * 5.0F);
					parameters.setExposureCompensation(exposureValue);
				} else if (AppConfig.deviceType == 3) {
					float zoomScale = AppConfig.exposureValue;
					float lumaAdaptation = 0.0f;
					// Maps half steps from -2 to 2 onto luma-adaptation 0 to 6; 0.5 and 1.0 both
					// give 4, and a value off this grid keeps 0.
					if ((Double.compare(zoomScale, -2.0D) == 0) || (Double.compare(zoomScale, -1.5D) == 0)) {
						lumaAdaptation = 0.0f;
					} else if (Double.compare(zoomScale, -1.0D) == 0) {
						lumaAdaptation = 1.0f;
					} else if (Double.compare(zoomScale, -0.5D) == 0) {
						lumaAdaptation = 2.0f;
					} else if (Double.compare(zoomScale, 0.0D) == 0) {
						lumaAdaptation = 3.0f;
					} else if (Double.compare(zoomScale, 0.5D) == 0) {
						lumaAdaptation = 4.0f;
					} else if (Double.compare(zoomScale, 1.0D) == 0) {
						lumaAdaptation = 4.0f;
					} else if (Double.compare(zoomScale, 1.5D) == 0) {
						lumaAdaptation = 5.0f;
					} else if (Double.compare(zoomScale, 2.0D) == 0) {
						lumaAdaptation = 6.0f;
					}
					parameters.set("luma-adaptation", String.valueOf(lumaAdaptation));
					Logger.logDebug("setExposureCompensation(" + lumaAdaptation + ")");
				} else if (AppConfig.deviceType == 1) {
					// Half the maximum compensation per unit. With max 12 the step is 6, so
					// AppConfig.exposureValue 1.5 sets 9.
					this.exposureStep = (parameters.getMaxExposureCompensation() / 2.0F);
					exposureValue = Math.round(AppConfig.exposureValue * this.exposureStep);
					Logger.logDebug("setExposureCompensation(" + exposureValue + ")");
					parameters.setExposureCompensation(exposureValue);
				} else if (AppConfig.deviceType == 2) {
					this.exposureStep = (parameters.getMaxExposureCompensation() / 2.0F);
					exposureValue = Math.round(AppConfig.exposureValue * this.exposureStep);
					Logger.logDebug("setExposureCompensation(" + exposureValue + ")");
					parameters.setExposureCompensation(exposureValue);
				} else if (AppConfig.deviceType == 4) {
					this.exposureStep = (parameters.getMaxExposureCompensation() / 2.0F);
					exposureValue = Math.round(AppConfig.exposureValue * this.exposureStep);
					Logger.logDebug("setExposureCompensation(" + exposureValue + ")");
					parameters.setExposureCompensation(exposureValue);
				} else if ((AppConfig.deviceType == 5) || (AppConfig.deviceType == 6)) {
					// Truncated, not rounded. AppConfig.exposureValue -2 gives 0, 0 gives 4, 2 gives 8.
					exposureValue = (int) (4.0F + AppConfig.exposureValue * 2.0F);
					parameters.set("luma-adaptation", String.valueOf(exposureValue));
					Logger.logDebug("set_luma-adaptation:" + exposureValue);
				} else if (AppConfig.deviceType == 7) {
					this.exposureStep = (parameters.getMaxExposureCompensation() / 2.0F);
					exposureValue = Math.round(AppConfig.exposureValue * this.exposureStep);
					Logger.logDebug("setExposureCompensation(" + exposureValue + ")");
					parameters.setExposureCompensation(exposureValue);
				} else if (AppConfig.deviceType == 8) {
					Logger.logDebug("values.PHONE_SAMSUNG_GS2");
					this.exposureStep = (parameters.getMaxExposureCompensation() / 2.0F);
					exposureValue = Math.round(AppConfig.exposureValue * this.exposureStep);
					Logger.logDebug("setExposureCompensation(" + exposureValue + ")");
					parameters.setExposureCompensation(exposureValue);
				} else {

					// Same half-of-maximum step as types 1, 2, 4, 7 and 8, inside a try so an
					// error is logged and the other changes are still committed.
					try {
						this.exposureStep = (parameters.getMaxExposureCompensation() / 2.0F);
						exposureValue = Math.round(AppConfig.exposureValue * this.exposureStep);
						Logger.logDebug("setExposureCompensation(" + exposureValue + ")");
						Logger.logDebug("parameters.getExposureCompensationStep();" + parameters.getExposureCompensationStep());
						Logger.logDebug("getMaxExposureCompensation(" + parameters.getMaxExposureCompensation() + ")");
						Logger.logDebug("getMinExposureCompensation(" + parameters.getMinExposureCompensation() + ")");
						parameters.setExposureCompensation(exposureValue);
					} catch (Exception e) {
						Logger.logError("setExposureCompensation:" + e.getMessage());
					}
				}
			}
			
			if ((flag & 0x2) != 0) {
				applyDefaultModes(parameters);
			}

			if ((flag & 0x4) != 0) {
				setPictureSize(parameters, AppConfig.photoSize);
			}

			if ((flag & 0x8) != 0) {
				updatePreviewSize(parameters);
			}

			try {
				camera.setParameters(parameters);
				// Only deviceType 0 with sdkInt below 9 calls startPreview after the commit, and
				// only then does the 400 ms wait below happen; startPreview itself acts only if
				// previewing is false.
				if ((AppConfig.deviceType == 0) && (AppConfig.sdkInt < 9)) {
					startPreview();
					Logger.logError("LG STAR and SDK <9 - start preview");
					previewRestarted = true;
				} else {
					previewRestarted = false;
				}
			} catch (Exception e) {
				Logger.logError("startPreview-err:" + e.getMessage());
				if (CameraActivity.cameraHandler != null) {
					CameraActivity.cameraHandler.sendEmptyMessage(100);
				}
			}
			previewing = true;
			AppConfig.focusAllowed = true;
			if (previewRestarted) {
				try {
					Thread.sleep(400L, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Releases the guard last, after any wait, then posts message 3 to close the cycle
			// that began with message 4.
			parametersReady = true;
			if (CameraActivity.cameraHandler != null) {
				CameraActivity.cameraHandler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * Blocks focusing until clearFocusLock runs; focusImage and autoFocus call it after each focus
	 * request.
	 */
	private static void lockFocus() {
		focusLocked = true;
		AppConfig.focusAllowed = false;
	}

	/**
	 * All four must hold: no lock, focus allowed, preview running and no parameter update in
	 * progress.
	 */
	private boolean canFocus() {
		return (!focusLocked) && (AppConfig.focusAllowed) && (this.previewing) && (parametersReady);
	}

	/**
	 * deviceType 9 delays the capture by 200 ms; others queue it on the handler's thread at once.
	 */
	final void scheduleCapture() {
		if (AppConfig.deviceType == 9) {
			handler.postDelayed(captureTask, 200L);
		} else {
			handler.post(captureTask);
		}
	}

	/**
	 * Each call starts a new thread; CancelFocusTask acts only while AppConfig.clickAutoFocus is
	 * true, so focusImage sets that flag first.
	 */
	public final void cancelAutoFocusAsync() {
		new Thread(new CancelFocusTask(this)).start();
	}

	public final void focusImage() {
		Logger.logDebug("focusImage");
		if ((this.surfaceReady) && (AppConfig.autoFocusEnabled) && (canFocus())) {
			if (camera != null) {
				// deviceType 0 cancels any running focus and re-focuses on a background thread;
				// others post message 4 and focus directly.
				if (AppConfig.deviceType == 0) {
					AppConfig.clickAutoFocus = true;
					cancelAutoFocusAsync();
				} else {
					if (CameraActivity.cameraHandler != null) {
						CameraActivity.cameraHandler.sendEmptyMessage(4);
					}
					camera.autoFocus(new FocusDoneCallback(this));
				}
			}
			// The lock is taken even when camera is null, so further taps do nothing until
			// clearFocusLock runs.
			lockFocus();
		}
	}

	public final void autoFocus() {
		if ((AppConfig.autoFocusEnabled) && (this.surfaceReady)) {
			// gridMode is the number of frames per capture: 4 for cameraMode 4 or 5, 3 for 7,
			// otherwise 1.
			if ((AppConfig.cameraMode == 4) || (AppConfig.cameraMode == 5)) {
				AppConfig.gridMode = 4;
			} else if (AppConfig.cameraMode == 7) {
				AppConfig.gridMode = 3;
			} else {
				AppConfig.gridMode = 1;
			}
			Logger.logDebug("autoFucus");
			Logger.logDebug("values.isExCameraButtonClick:" + AppConfig.cameraKeyPending);
			// A pending capture request is fired if focusing is allowed. Otherwise it is discarded
			// by clearing cameraKeyPending.
			if (AppConfig.cameraKeyPending) {
				if (canFocus()) {
					scheduleCapture();
				} else {
					AppConfig.cameraKeyPending = false;
				}
			} else if (canFocus()) {
				if (camera != null) {
					camera.autoFocus(new AutoFocusListener(this));
				}
				lockFocus();
			}
		}

	}

	/**
	 * frameNumber is stored in counter for this shot. Returns true when it is not the last frame
	 * of the grid, i.e. more frames should follow.
	 */
	public final boolean captureImage(int frameNumber) {
		// Returns false with nothing taken when autofocus is off or the surface is not ready.
		// Example: gridMode 4 with frameNumber 2 sets counter 2 and returns true; frameNumber 4
		// returns false.
		boolean moreFrames = false;

		if ((AppConfig.autoFocusEnabled) && (this.surfaceReady)) {
			if ((AppConfig.cameraMode == 4) || (AppConfig.cameraMode == 5)) {
				AppConfig.gridMode = 4;
			} else if (AppConfig.cameraMode == 7) {
				AppConfig.gridMode = 3;
			} else {
				AppConfig.gridMode = 1;
			}
			this.counter = frameNumber;
			if (camera != null) {
				camera.takePicture(shutterCallback, null, null, pictureCallback);
				Logger.logDebug("captureImage-takePicture");
			}
			if (this.counter != AppConfig.gridMode) {
				moreFrames = true;
			}
		}

		return moreFrames;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.logDebug("Preview-onKeyDown:" + keyCode + "-event:" + event);
        return false;
    }
}
