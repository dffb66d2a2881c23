/*
 * Hosts a camera preview surface inside a view group and drives the shared camera through preview,
 * parameter setup, focus and capture. Each constructor adds a SurfaceView child, listens for its
 * surface events and registers a receiver for the save-complete broadcast; when the surface is
 * created, the preview starts through CameraHolder. startPreviewWithFlags builds one
 * Camera.Parameters object from the static CameraSettings, chooses what to apply by bit flags, and
 * commits it in a single setParameters call. Focus and capture requests are gated by the static
 * previewBlocked and previewReady flags together with CameraSettings.cameraReady. Static helpers
 * let the camera callbacks record pending ids in the application object and hand ProcessData to
 * ImageSaveIntentService.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.a.a.e;
import com.eltarix.PuddingCamera.Data.ProcessData;
import com.eltarix.PuddingCamera.service.ImageSaveIntentService;
import com.eltarix.util.CameraStateHelper;
import com.eltarix.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Preview extends ViewGroup
implements SurfaceHolder.Callback
{
  /**
   * Set from CameraHolder's shared camera in configureCamera, setCamera and surfaceDestroyed, or
   * from CameraOpener in openCamera; startPreviewWithFlags returns early and takePicture only logs
   * while it is null.
   */
  public Camera camera = null;
  PreviewListener listener;
  PreviewStateListener stateListener;
  private List<Camera.Size> supportedPreviewSizes;
  Camera.Size previewSize;
  private Camera.Size pictureSize = null;
  /**
   * Capture target requested through captureImage; resetCaptureMode puts it back to 0.
   */
  int captureMode = 0;
  /**
   * Set by startPreview and startPreviewWithFlags; it is one of the four conditions canCapture
   * requires.
   */
  private boolean previewStarted = false;
  /**
   * Half of the camera's maximum exposure compensation, recomputed before each exposure mapping
   * that uses it.
   */
  private float exposureScale = 0.0F;

  /**
   * The single callback buffer queued to the camera in configureCamera for preview frames.
   */
  private byte[] previewBuffer = null;
  CameraStateHelper cameraHelper;
  private Camera.PreviewCallback previewCallback;
  private Camera.ShutterCallback shutterCallback;
  ArrayList<ProcessData> processDataList;
  Camera.PictureCallback pictureCallback;
  Context context;
  private SurfaceHolder surfaceHolder;
  private SurfaceView surfaceView;
  private SaveCompleteReceiver saveReceiver;
  /**
   * Static, so it is shared by every Preview instance; stopPreview notifies it after the preview
   * stops.
   */
  static PreviewCallbackHolder previewCallbackHolder = null;

  private static PreviewCallbackHolder previewListenerHolder = null;
  /**
   * Static capture gate: blockCapture sets it after a focus request and unblockCapture clears it,
   * and while it is true canCapture returns false.
   */
  public static boolean previewBlocked = false;
  /**
   * Static guard that is false while startPreviewWithFlags runs, so a call made in the meantime
   * returns at once and canCapture refuses.
   */
  public static boolean previewReady = true;

  // Helpers used by the camera callbacks.
  static void addPendingImage(Preview preview, long id)
  {
    ((PuddingCameraAppliction) preview.context.getApplicationContext()).addId(Long.valueOf(id));
  }

  /**
   * Passes the ProcessData and BlurParameters.getCurrent() to ImageSaveIntentService as extras, so
   * the saving happens in the service rather than in this view.
   */
  static void startImageSave(Preview preview, ProcessData data)
  {
    Intent intent = new Intent(preview.context, ImageSaveIntentService.class);
    intent.putExtra("ProcessData", data);
    intent.putExtra("BlurParameters", BlurParameters.getCurrent());
    preview.context.startService(intent);
  }

  /**
   * Puts captureMode back to 0 and returns that new value.
   */
  static int resetCaptureMode(Preview preview)
  {
    preview.captureMode = 0;
    return 0;
  }

  /**
   * Reopens the gate that blockCapture closes, so canCapture can pass again once previewStarted
   * and previewReady also hold.
   */
  static void unblockCapture()
  {
    previewBlocked = false;
    CameraSettings.cameraReady = true;
  }

  public static void setPreviewCallbackHolder(PreviewCallbackHolder previewCallbackHolder)
  {
    Preview.previewCallbackHolder = previewCallbackHolder;
  }

  public static void setPreviewListenerHolder(PreviewCallbackHolder previewListenerHolder)
  {
    Preview.previewListenerHolder = previewListenerHolder;
  }

  public PreviewListener getListener()
  {
    return this.listener;
  }

  public void setListener(PreviewListener listener) {
    this.listener = listener;
  }

  public void setStateListener(PreviewStateListener listener)
  {
    this.stateListener = listener;
  }

  /**
   * Stops the state helper and the preview, releases the shared camera only if CameraHolder holds
   * one, and unregisters the save receiver. The receiver is then nulled, so resume can register a
   * fresh one and a second release does not unregister it twice.
   */
  public void release()
  {
    this.cameraHelper.stop();
    stopPreview();

    if ((CameraHolder.getInstance() != null) && 
      (CameraHolder.getInstance().getCamera() != null))
    {
      CameraHolder.getInstance().release();
    }

    if (this.saveReceiver != null) {
      this.context.unregisterReceiver(this.saveReceiver);
      this.saveReceiver = null;
    }
  }

  /**
   * All three constructors do the same setup: callbacks bound to this view, a SurfaceView added as
   * child 0 (the child that onLayout positions), and a receiver for the save-complete action.
   */
  public Preview(Context context)
  {
    super(context);
    this.cameraHelper = new CameraStateHelper(getContext());
    this.previewCallback = new PreviewFrameCallback(this);
    this.shutterCallback = new ShutterCallbackImpl(this);
    this.processDataList = new ArrayList();

    this.pictureCallback = new PictureCallbackImpl(this);
    this.saveReceiver = null;
    this.context = context;
    this.surfaceView = new SurfaceView(context);
    this.surfaceHolder = this.surfaceView.getHolder();

    this.surfaceHolder.addCallback(this);
    // SURFACE_TYPE_PUSH_BUFFERS is what camera preview needs on older Android versions.
    this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    addView(this.surfaceView, 0);

    this.captureMode = 0;

    // saveReceiver was set to null a few lines above, so this always registers; the same check in
    // resume is what prevents a second registration.
    if (this.saveReceiver == null) {
      this.saveReceiver = new SaveCompleteReceiver(this, (byte) 0);
      IntentFilter intentFilter = new IntentFilter("com.eltarix.PuddingCamera.service.save_complete_action");
      this.context.registerReceiver(this.saveReceiver, intentFilter);
    }
  }

  /**
   * Same setup as the single-argument constructor, with XML attributes passed to the superclass.
   */
  public Preview(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.cameraHelper = new CameraStateHelper(getContext());
    this.previewCallback = new PreviewFrameCallback(this);
    this.shutterCallback = new ShutterCallbackImpl(this);
    this.processDataList = new ArrayList();

    this.pictureCallback = new PictureCallbackImpl(this);
    this.saveReceiver = null;
    this.context = context;
    this.surfaceView = new SurfaceView(context);
    this.surfaceHolder = this.surfaceView.getHolder();

    this.surfaceHolder.addCallback(this);
    this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    addView(this.surfaceView, 0);

    this.captureMode = 0;

    if (this.saveReceiver == null) {
      this.saveReceiver = new SaveCompleteReceiver(this, (byte) 0);
      IntentFilter intentFilter = new IntentFilter("com.eltarix.PuddingCamera.service.save_complete_action");
      this.context.registerReceiver(this.saveReceiver, intentFilter);
    }
  }

  /**
   * Same setup again, with a default style also passed to the superclass.
   */
  public Preview(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.cameraHelper = new CameraStateHelper(getContext());
    this.previewCallback = new PreviewFrameCallback(this);
    this.shutterCallback = new ShutterCallbackImpl(this);
    this.processDataList = new ArrayList();

    this.pictureCallback = new PictureCallbackImpl(this);
    this.saveReceiver = null;
    this.context = context;
    this.surfaceView = new SurfaceView(context);
    this.surfaceHolder = this.surfaceView.getHolder();

    this.surfaceHolder.addCallback(this);
    this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    addView(this.surfaceView, 0);

    this.captureMode = 0;

    if (this.saveReceiver == null) {
      this.saveReceiver = new SaveCompleteReceiver(this, (byte) 0);
      IntentFilter intentFilter = new IntentFilter("com.eltarix.PuddingCamera.service.save_complete_action");
      this.context.registerReceiver(this.saveReceiver, intentFilter);
    }
  }

  /**
   * The argument only acts as a non-null switch; the camera actually kept is the one CameraHolder
   * holds, and that camera's supported preview sizes are cached.
   */
  public void setCamera(Camera camera)
  {
    if (camera != null) {
      this.camera = CameraHolder.getInstance().getCamera();
      if (this.camera != null) {
        this.supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
      }
    }
  }

  /**
   * Opens the camera selected by CameraSettings.cameraId, configures it and starts the preview. On
   * any exception it posts OpenCameraFailureRunnable to this view's message queue and returns
   * null.
   */
  public Camera openCamera()
  {
    try {
      this.camera = CameraOpener.open(CameraSettings.cameraId);
      configureCamera();
      startPreview();
      return this.camera;
    } catch (Exception e) {
      post(new OpenCameraFailureRunnable(this));
    }return null;
  }

  /**
   * Re-reads the camera from CameraHolder, attaches the surface and the buffered preview callback,
   * applies every parameter group, then allocates and queues the frame buffer; any exception is
   * logged rather than thrown.
   */
  public void configureCamera()
  {
    this.camera = CameraHolder.getInstance().getCamera();
    if (this.camera == null) {
      LogUtil.error("Camera is not open.");
    }
    try
    {
      this.camera.setPreviewDisplay(this.surfaceHolder);

      this.camera.setPreviewCallbackWithBuffer(this.previewCallback);

      // 15 is 1|2|4|8, so exposure, flash and auto modes, picture size and preview size are all
      // set before the buffer sizing below reads the sizes back.
      startPreviewWithFlags(15);

      BlurParameters.setCameraId(CameraSettings.cameraId);

      // The buffer must hold either a full picture or an NV21 preview frame, whichever is larger.
      int size = this.camera.getParameters().getPictureSize().width * this.camera.getParameters().getPictureSize().height;
      // Example: a 640x480 preview needs 640*480*3/2 = 460800 bytes, while a 2048x1536 picture
      // gives 3145728, which is larger and so decides the size.
      int secondSize = this.camera.getParameters().getPreviewSize().width * this.camera.getParameters().getPreviewSize().height * 3 / 2;
      if (size > secondSize)
        secondSize = size;

      this.previewBuffer = new byte[secondSize];

      // With setPreviewCallbackWithBuffer, frames are delivered only into buffers queued through
      // addCallbackBuffer.
      this.camera.addCallbackBuffer(this.previewBuffer);
    } catch (Exception e) {
      LogUtil.error("Error starting camera pre  view: " + e.getMessage());
    }
  }

  public Camera.Size getPreviewSize2() {
    return this.previewSize;
  }

  /**
   * Re-lays out only when the size changed; child 0 is the SurfaceView. With no previewSize yet,
   * the view's own size is used, so the ratio test is false and the surface fills the view.
   */
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if ((changed) && (getChildCount() > 0)) {
      View child = getChildAt(0);

      int width = r - l;
      int height = b - t;

      int previewWidth = width;
      int previewHeight = height;
      if (this.previewSize != null) {
        previewWidth = this.previewSize.width;
        previewHeight = this.previewSize.height;
      }

      // Center the surface while keeping the preview aspect ratio.
      if (width * previewHeight > height * previewWidth) {
        // Example: a 1280x720 view with a 640x480 preview gives 1280*480 > 720*640, so the width
        // becomes 640*720/480 = 960 and each side gap is (1280-960)/2 = 160.
        int scaleWidth = previewWidth * height / previewHeight;
        int scaleHeight = height;
        int scaleGapWidth = (width - scaleWidth) / 2;
        child.layout(scaleGapWidth, 0, scaleGapWidth + scaleWidth, scaleHeight);
      } else {
        int scaleWidth = width;
        // Example: a 720x1280 view with a 640x480 preview gives 720*480 < 1280*640, so the height
        // becomes 480*720/640 = 540, centered with a gap of (1280-540)/2 = 370.
        int scaleHeight = previewHeight * width / previewWidth;
        int scaleGapHeight = (height - scaleHeight) / 2;

        child.layout(0, scaleGapHeight, scaleWidth, scaleGapHeight + scaleHeight);
      }
    }
  }

  /**
   * Starts the preview with this view's holder as soon as the surface exists.
   */
  public void surfaceCreated(SurfaceHolder holder)
  {
    LogUtil.debug("surfaceCreated");
    startPreview();
  }

  /**
   * Clears only the camera's error callback; it does not stop the preview, which release() does.
   */
  public void surfaceDestroyed(SurfaceHolder holder) {
    LogUtil.debug("surfaceDestroyed");
    this.camera = CameraHolder.getInstance().getCamera();
    if (this.camera != null)
      this.camera.setErrorCallback(null);
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
  {
    LogUtil.debug("surfaceChanged");
  }

  /**
   * Takes the same flag bits as startPreviewWithFlags.
   */
  public void restartPreview(int flags) {
    startPreviewWithFlags(flags);
  }

  /**
   * The limit is capped at 2048. Only exact 4:3 sizes (height/width == 0.75, as with 480/640) are
   * candidates. Among them, the last size whose width is at most max wins, so list order
   * decides. If there are no 4:3 sizes, the last size with width <= max wins. Otherwise the first
   * entry is used.
   */
  private void setPictureSize(Camera.Parameters parameters)
  {
    List pictureSizes = parameters.getSupportedPictureSizes();
    int max = CameraSettings.maxPictureSize;
    if (CameraSettings.maxPictureSize > 2048) {
      max = 2048;
    }
    Camera.Size picture = null;

    if (pictureSizes != null) {
      List ratioPicturesSizes = new ArrayList();

      Iterator i = pictureSizes.iterator();
      double ratio = 0.75D;
      while (i.hasNext()) {
        Camera.Size size = (Camera.Size)i.next();
        // The ratio must equal 0.75 exactly: 1536/2048 qualifies, and 1080/1920 (0.5625) does not.
        double croppedRatio = (double) size.height / size.width;
        if (ratio == croppedRatio) {
          ratioPicturesSizes.add(size);
          LogUtil.debug("fitted size" + "- w:" + String.valueOf(size.width) + ", h: " + String.valueOf(size.height));
        }
      }
      if (ratioPicturesSizes.size() > 0) {
        for (Iterator iter = ratioPicturesSizes.iterator(); iter.hasNext(); ) {
          Camera.Size element = (Camera.Size)iter.next();
          // Example: with 4:3 sizes [640x480, 2048x1536, 3264x2448] and max 2048, the result is
          // 2048x1536, because the 3264 entry fails the width test and later passing entries
          // replace earlier ones.
          if ((element.width <= 2048) && (element.width <= max)) {
            picture = element;
          }
        }
      }
      else {
        for (Iterator iter = pictureSizes.iterator(); iter.hasNext(); ) {
          Camera.Size element = (Camera.Size)iter.next();
          if (element.width <= max) {
            picture = element;
          }
        }
      }
      // When every candidate is wider than max, the first 4:3 size is taken if any exist, else the
      // first supported size, so the result can exceed max.
      if (picture == null)
      {
        if (ratioPicturesSizes.size() > 0)
          picture = (Camera.Size)ratioPicturesSizes.get(0);
        else {
          picture = (Camera.Size)pictureSizes.get(0);
        }
      }
    }
    this.pictureSize = picture;

    LogUtil.debug("pictureSize: (" + this.pictureSize.width + ", " + this.pictureSize.height + ")");
    // The chosen size is written to the camera parameters and is also recorded in BlurParameters.
    parameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);

    BlurParameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);
  }

  // Picks the supported preview size closest to a 4:3 frame of the display height.
  private void setPreviewSize(Camera.Parameters parameters)
  {
    Display display = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

    Camera.Size optimalSize = null;
    // Example: a display height of 720 gives 960/720 ≈ 1.333 as the target width-to-height ratio.
    double targetRatio = (double)(display.getHeight() * 4 / 3) / display.getHeight();
    double minDiff = Double.MAX_VALUE;
    int targetHeight = display.getHeight();

    if (sizes == null) {
      optimalSize = null;
    } else {
      for (Camera.Size size : sizes)
      {
        // 640x480 (1.333) and 800x600 pass this filter, while 1280x720 (1.778) is skipped. Among
        // the sizes that pass, the height nearest the display height wins, and the strict < keeps
        // the first size on ties.
        if (Math.abs((double) size.width / size.height - targetRatio) > 0.1D)
          continue;
        if (Math.abs(size.height - targetHeight) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - targetHeight);
        }
      }

      // If no size is near 4:3, this falls back to the height closest to the display height and
      // ignores the ratio.
      if (optimalSize == null) {
        minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
          if (Math.abs(size.height - targetHeight) >= minDiff)
            continue;
          optimalSize = size;
          minDiff = Math.abs(size.height - targetHeight);
        }
      }
    }

    // onLayout reads this on its next size change to keep the surface in the preview's aspect
    // ratio.
    this.previewSize = optimalSize;

    parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);

    BlurParameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
  }

  // flags: 1 = exposure, 2 = flash and auto modes, 4 = picture size, 8 = preview size
  public void startPreviewWithFlags(int flags) {
    // Returns at once if there is no camera or another call has not finished. previewReady stays
    // false until the end, and the activity handler gets message 4 now and message 3 when done.
    if ((this.camera == null) || (!previewReady)) {
      return;
    }
    previewReady = false;
    if (CameraActivity.handler != null) {
      CameraActivity.handler.sendEmptyMessage(4);
    }

    CameraSettings.cameraReady = false;

    // Every change is gathered in this one parameters object and reaches the camera only in the
    // single setParameters call below.
    Camera.Parameters parameters = this.camera.getParameters();

    if ((flags & 0x1) != 0) {
      if (CameraSettings.exposureMode == 0) {
        // Mode 0 scales the level by 5 and rounds it; for example, 1.5 gives round(7.5) = 8.
        parameters.setExposureCompensation(Math.round(5.0F * CameraSettings.exposureLevel));
      } else if (CameraSettings.exposureMode == 3) {
        // Map the exposure level onto the luma-adaptation scale.
        float val = CameraSettings.exposureLevel;
        double dbValue = val;
        float camValue = 0.0F;
        // Only exact half steps from -2.0 to 2.0 match, and any other level leaves camValue at 0;
        // both 0.5 and 1.0 map to 4.
        if ((Double.compare(dbValue, -2.0D) == 0) || (Double.compare(dbValue, -1.5D) == 0))
        {
          camValue = 0.0F;
        } else if (Double.compare(dbValue, -1.0D) == 0) {
          camValue = 1.0F;
        } else if (Double.compare(dbValue, -0.5D) == 0) {
          camValue = 2.0F;
        } else if (Double.compare(dbValue, 0.0D) == 0) {
          camValue = 3.0F;
        } else if (Double.compare(dbValue, 0.5D) == 0) {
          camValue = 4.0F;
        } else if (Double.compare(dbValue, 1.0D) == 0) {
          camValue = 4.0F;
        } else if (Double.compare(dbValue, 1.5D) == 0) {
          camValue = 5.0F;
        } else if (Double.compare(dbValue, 2.0D) == 0)
          camValue = 6.0F;
        parameters.set("luma-adaptation", String.valueOf(camValue));

        LogUtil.debug("setExposureCompensation(" + camValue + ")");
      } else if (CameraSettings.exposureMode == 1) {
        // Example: a maximum compensation of 12 gives a scale of 6, so level 1.5 becomes
        // round(9.0) = 9 and level -2 becomes -12.
        this.exposureScale = (parameters.getMaxExposureCompensation() / 2.0F);
        int val = Math.round(CameraSettings.exposureLevel * this.exposureScale);
        LogUtil.debug("setExposureCompensation(" + val + ")");
        parameters.setExposureCompensation(val);
      } else if (CameraSettings.exposureMode == 2) {
        this.exposureScale = (parameters.getMaxExposureCompensation() / 2.0F);
        int val = Math.round(CameraSettings.exposureLevel * this.exposureScale);
        LogUtil.debug("setExposureCompensation(" + val + ")");
        parameters.setExposureCompensation(val);
      } else if (CameraSettings.exposureMode == 4) {
        this.exposureScale = (parameters.getMaxExposureCompensation() / 2.0F);
        int val = Math.round(CameraSettings.exposureLevel * this.exposureScale);
        LogUtil.debug("setExposureCompensation(" + val + ")");
        parameters.setExposureCompensation(val);
      } else if ((CameraSettings.exposureMode != 5) && (CameraSettings.exposureMode != 6)) {
        if (CameraSettings.exposureMode == 7) {
          this.exposureScale = (parameters.getMaxExposureCompensation() / 2.0F);
          int val = Math.round(CameraSettings.exposureLevel * this.exposureScale);
          LogUtil.debug("setExposureCompensation(" + val + ")");
          parameters.setExposureCompensation(val);
        }
        else if (CameraSettings.exposureMode == 8) {
          LogUtil.debug("values.PHONE_SAMSUNG_GS2");
          this.exposureScale = (parameters.getMaxExposureCompensation() / 2.0F);
          int val = Math.round(CameraSettings.exposureLevel * this.exposureScale);
          LogUtil.debug("setExposureCompensation(" + val + ")");
          parameters.setExposureCompensation(val);
        } else {
          // Any exception while reading or setting compensation here is logged, and the flash,
          // size and commit steps still run.
          try {
            this.exposureScale = (parameters.getMaxExposureCompensation() / 2.0F);
            int val = Math.round(CameraSettings.exposureLevel * this.exposureScale);
            LogUtil.debug("setExposureCompensation(" + val + ")");
            LogUtil.debug("parameters.getExposureCompensationStep();" + parameters.getExposureCompensationStep());
            LogUtil.debug("getMaxExposureCompensation(" + parameters.getMaxExposureCompensation() + ")");
            LogUtil.debug("getMinExposureCompensation(" + parameters.getMinExposureCompensation() + ")");

            parameters.setExposureCompensation(val);
          } catch (Exception e) {
            LogUtil.error("setExposureCompensation:" + e.getMessage());
          }
        }
      }
      else {
        // For modes 5 and 6, level -2 gives 0, level 0 gives 4 and level 2 gives 8; the cast
        // truncates, so -1.25 gives 4-2.5 = 1.5, which becomes 1.
        int val = (int)(4.0F + 2.0F * CameraSettings.exposureLevel);
        parameters.set("luma-adaptation", String.valueOf(val));

        LogUtil.debug("set_luma-adaptation:" + val);
      }

    }

    List values;
    // Flash and auto modes are applied only for cameraId 0.
    if (((flags & 0x2) != 0) && (CameraSettings.cameraId == 0)) {
      // Exposure mode 10 takes its own path, does not touch the parameters object, and resets
      // flashState to 0.
      if (CameraSettings.exposureMode == 10) {
        if (this.camera != null) {
          e temp = new e(this.camera);
          List lista = temp.ap();
          if (CameraSettings.flashMode == 0) {
            if (lista.contains("auto"))
              temp.h("auto");
          }
          else if (CameraSettings.flashMode == 1) {
            if (lista.contains("fillin"))
              temp.h("fillin");
          }
          else if (CameraSettings.flashMode == 2)
          {
            if (lista.contains("off")) {
              temp.h("off");
            }
          }

          CameraSettings.flashState = 0;
          temp.a();
        }
      } else {
        // flashState becomes 2 when no flash modes are reported or when neither auto nor on is
        // listed, 0 when auto is listed, and 1 when on is listed without auto; message 52 goes to
        // the handler in both cases that set 2.
        if (parameters.getSupportedFlashModes() == null) {
          if (CameraActivity.handler != null) {
            CameraActivity.handler.sendEmptyMessage(52);
          }
          parameters.setFlashMode("off");
          CameraSettings.flashState = 2;
        } else if (parameters.getSupportedFlashModes().contains("auto")) {
          // An unmatched flashMode sets no flash mode here, so the camera keeps its current one.
          if (CameraSettings.flashMode == 0) {
            parameters.setFlashMode("auto");
          } else if (CameraSettings.flashMode == 1) {
            parameters.setFlashMode("on");
          } else if (CameraSettings.flashMode == 2) {
            parameters.setFlashMode("off");
          } 
          CameraSettings.flashState = 0;
        } else if (parameters.getSupportedFlashModes().contains("on")) {
          if (CameraSettings.flashMode == 1) {
            parameters.setFlashMode("on");
          } else {
            parameters.setFlashMode("off");
          }
          CameraSettings.flashState = 1;
        }
        else {
          if (CameraActivity.handler != null) {
            CameraActivity.handler.sendEmptyMessage(52);
          }
          parameters.setFlashMode("off");
          CameraSettings.flashState = 2;
        }

        // Mode 5 forces flashState to 1, whatever flash support was found above.
        if (CameraSettings.exposureMode == 5) {
          CameraSettings.flashState = 1;
        }

        // Each of these modes is set only if the camera lists it, because Camera.setParameters
        // throws on values the camera rejects.
        if ((values = parameters.getSupportedAntibanding()) != null)
          if (values.contains("auto")) {
            LogUtil.debug("antiband:" + values);
            parameters.setAntibanding("auto");
          }

        if ((values = parameters.getSupportedColorEffects()) != null)
          if (values.contains("none")) {
            LogUtil.debug("color:" + values);
            parameters.setColorEffect("none");
          }

        if ((values = parameters.getSupportedFocusModes()) != null)
          if (values.contains("auto")) {
            LogUtil.debug("focus:" + values);
            parameters.setFocusMode("auto");
          }

        if ((values = parameters.getSupportedSceneModes()) != null)
          if (values.contains("auto")) {
            LogUtil.debug("scen:" + values);
            parameters.setSceneMode("auto");
          }

        if ((values = parameters.getSupportedWhiteBalance()) != null)
          if (values.contains("auto")) {
            LogUtil.debug("whitebalance:" + values);
            parameters.setWhiteBalance("auto");
          }
      }
    }

    // Sizes are applied here so the single commit below carries them, and configureCamera can then
    // read them back for buffer sizing.
    if ((flags & 0x4) != 0) {
      setPictureSize(parameters);
    }

    if ((flags & 0x8) != 0) {
      setPreviewSize(parameters);
    }

    // NV21 matches the 3/2 buffer sizing in configureCamera.
    parameters.setPreviewFormat(ImageFormat.NV21);
    boolean bNeedRestart = false;
    try
    {
      // A failure here is logged and reported to the handler as message 100; the method still
      // marks the preview started and ready afterwards.
      this.camera.setParameters(parameters);

      // For mode 0 below SDK level 9, the preview is started again right after the parameters are
      // applied, and a 400 ms pause follows before previewReady is restored.
      if ((CameraSettings.exposureMode == 0) && 
        (CameraSettings.sdkVersion < 9)) {
        startPreview();
        bNeedRestart = true;
        LogUtil.error("LG STAR and SDK <9 - start preview");
      }

    }
    catch (Exception e)
    {
      LogUtil.error("startPreview-err:" + e.getMessage());
      if (CameraActivity.handler != null) {
        CameraActivity.handler.sendEmptyMessage(100);
      }
    }
    this.previewStarted = true;
    CameraSettings.cameraReady = true;

    if (bNeedRestart)
      try {
        Thread.sleep(400L);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    previewReady = true;
    if (CameraActivity.handler != null)
      CameraActivity.handler.sendEmptyMessage(3);
  }

  /**
   * Gives CameraHolder this view's holder before starting, so the shared camera draws into this
   * surface; on error it only logs, and previewStarted is left unchanged.
   */
  public void startPreview()
  {
    try {
      CameraHolder.getInstance().setSurfaceHolder(this.surfaceHolder);

      CameraHolder.getInstance().startPreview();
      this.previewStarted = true;
    }
    catch (Exception e)
    {
      LogUtil.error("Error start camera preview: " + e.getMessage());
    }
  }

  /**
   * previewCallbackHolder is notified only when stopping did not throw.
   */
  public void stopPreview() {
    try {
      CameraHolder.getInstance().stopPreview();

      if (previewCallbackHolder != null)
        previewCallbackHolder.onPreviewStopped();
    }
    catch (Exception e)
    {
      LogUtil.error("Error stop camera preview: " + e.getMessage());
    }
  }

  /**
   * Closes the capture gate; canCapture returns false until unblockCapture runs.
   */
  private static void blockCapture()
  {
    previewBlocked = true;
    CameraSettings.cameraReady = false;
  }

  private boolean canCapture() {
    return (!previewBlocked) && (CameraSettings.cameraReady) && (this.previewStarted) && (previewReady);
  }

  /**
   * Unlike autoFocus and focusImage, this does not consult canCapture. captureType 4 or 5 maps to
   * target 4, 8 to 3, 7 to 2 and everything else to 1; the same mapping repeats in
   * autoFocusIfEnabled and captureImage.
   */
  public void takePicture()
  {
    if ((CameraSettings.captureType == 4) || (CameraSettings.captureType == 5))
      CameraSettings.captureTarget = 4;
    else if (CameraSettings.captureType == 8)
      CameraSettings.captureTarget = 3;
    else if (CameraSettings.captureType == 7)
      CameraSettings.captureTarget = 2;
    else {
      CameraSettings.captureTarget = 1;
    }
    if (this.camera != null) {
      // In mode 9 the calling thread waits 200 ms before the shot.
      if (CameraSettings.exposureMode == 9)
      {
        try {
          Thread.sleep(200L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      // Removes the plain preview callback before the shot; the result arrives through the shutter
      // callback and the JPEG picture callback.
      this.camera.setPreviewCallback(null);
      this.camera.takePicture(this.shutterCallback, null, null, this.pictureCallback);
    } else {
      LogUtil.error("Camera is null.");
    }
  }

  /**
   * Runs only while canCapture allows it, and the gate is closed right after the request, so
   * further calls do nothing until unblockCapture runs.
   */
  public void autoFocus() {
    LogUtil.debug("autoFocus");
    LogUtil.debug("values.isExCameraButtonClick:" + CameraSettings.exCameraButtonClick);
    if (canCapture()) {
      if (this.camera != null) {
        this.camera.autoFocus(new AutoFocusCallbackHandler(this, (byte) 0));
      }

      blockCapture();
    }
  }

  public void focusInBackground() {    
      new Thread(new FocusRunnable(this)).start();   
  }

  /**
   * Does nothing if focus is disabled. Mode 0 focuses on a separate thread through FocusRunnable,
   * while other modes send message 4 and then ask the camera directly; in both cases the gate
   * closes afterwards, even when camera is null.
   */
  public void focusImage() {
    LogUtil.debug("focusImage");
    if (!CameraSettings.focusEnabled) {
      return;
    }
    if (canCapture()) {
      if (this.camera != null) {
        if (CameraSettings.exposureMode == 0) {
          CameraSettings.focusInBackground = true;
          focusInBackground();
        } else {
          if (CameraActivity.handler != null)
            CameraActivity.handler.sendEmptyMessage(4);
          this.camera.autoFocus(new FocusImageCallbackHandler(this, (byte) 0));
        }
      }
      blockCapture();
    }
  }

  /**
   * Sets captureTarget from captureType and then takes the gated autoFocus path, but only when
   * focus is enabled.
   */
  public void autoFocusIfEnabled() {
    if (!CameraSettings.focusEnabled) {
      return;
    }
    if ((CameraSettings.captureType == 4) || (CameraSettings.captureType == 5))
      CameraSettings.captureTarget = 4;
    else if (CameraSettings.captureType == 8)
      CameraSettings.captureTarget = 3;
    else if (CameraSettings.captureType == 7)
      CameraSettings.captureTarget = 2;
    else {
      CameraSettings.captureTarget = 1;
    }

    autoFocus();
  }

  /**
   * Returns false when focus is disabled, or when the requested target equals the one derived from
   * captureType, and true otherwise. Example: captureType 7 gives target 2, so captureImage(2)
   * returns false and captureImage(1) returns true. Whenever focus is enabled and a camera exists,
   * the picture is taken regardless of the result.
   */
  public boolean captureImage(int captureTarget) {
    boolean bCapturing = true;
    if (!CameraSettings.focusEnabled) {
      return false;
    }

    if ((CameraSettings.captureType == 4) || (CameraSettings.captureType == 5))
      CameraSettings.captureTarget = 4;
    else if (CameraSettings.captureType == 8)
      CameraSettings.captureTarget = 3;
    else if (CameraSettings.captureType == 7)
      CameraSettings.captureTarget = 2;
    else {
      CameraSettings.captureTarget = 1;
    }

    this.captureMode = captureTarget;

    if (this.camera != null) {
      this.camera.takePicture(this.shutterCallback, null, null, this.pictureCallback);
      LogUtil.debug("captureImage-takePicture");
    }

    if (this.captureMode == CameraSettings.captureTarget) {
      bCapturing = false;
    }

    return bCapturing;
  }

  /**
   * Logs the key and returns false, which leaves the event to other handlers.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    LogUtil.debug("Preview-onKeyDown:" + keyCode + "-event:" + event);
    return false;
  }

  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  /**
   * Media-overlay Z order puts this surface above another SurfaceView in the window while keeping
   * it behind the window itself.
   */
  public void setOverlayOnTop(boolean isOnTop) {
    if (this.surfaceView != null)
      this.surfaceView.setZOrderMediaOverlay(isOnTop);
  }

  /**
   * Registers the save receiver again only if release() removed it, then restarts the state helper
   * that release stopped.
   */
  public void resume()
  {
    if (this.saveReceiver == null) {
      this.saveReceiver = new SaveCompleteReceiver(this, (byte) 0);
      IntentFilter intentFilter = new IntentFilter("com.eltarix.PuddingCamera.service.save_complete_action");

      this.context.registerReceiver(this.saveReceiver, intentFilter);
    }
    this.cameraHelper.start();
  }

  /**
   * TRANSPARENT with CLEAR makes the view's own area fully transparent, leaving the surface visible.
   */
  protected void onDraw(Canvas canvas) {
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    super.onDraw(canvas);
  }

  /**
   * The surface child is set first, so its surface is shown or hidden along with this view.
   */
  public void setVisibility(int visibility) {
    this.surfaceView.setVisibility(visibility);
    super.setVisibility(visibility);
  }

  public void setSurfaceLayoutParams(FrameLayout.LayoutParams layoutParams) {
    this.surfaceView.setLayoutParams(layoutParams);
  }
}
