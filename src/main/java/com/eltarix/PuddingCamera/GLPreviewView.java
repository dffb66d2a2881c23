/*
 * A GLSurfaceView that uses an OpenGL ES 2.0 context to draw the camera preview only on demand.
 * initialize wires a GLRenderer, context factory and config chooser, registers this view as the
 * preview callback and with a CameraController (the shared instance, or a new one), and then
 * probes EGL once by creating and destroying a context, throwing if that fails. The host must
 * forward onResume and onPause; they toggle the resumed flag that lets requestFrame queue drawTask
 * on the GL thread, and they re-register or clear the preview callback. setCallback must be called
 * before onResume, which reports an already valid surface to it.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.eltarix.PuddingCamera.Data.ProcessData;
import com.eltarix.util.TouchHandler;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLPreviewView extends GLSurfaceView implements
		PreviewCallback, ProcessCallback {
	static String logTag = "GLPreviewView";
	private SurfaceHolder surfaceHolder;

	private Context context;
	private GLRenderer renderer = null;
	private ContextFactory contextFactory = null;
	private ConfigChooser configChooser = null;
	private TouchHandler touchHandler;
	
	SurfaceCallback callback;
	/**
	 * Set by onSizeChanged while rendering is enabled and cleared by onFrameDone and onPause;
	 * touches are handled only while it is true.
	 */
	Boolean renderRequested = false;
	private Boolean resumed = false;
	CameraController previewManager = null;

	int viewWidth = 0;
	int viewHeight = 0;
	/**
	 * Cleared in onPause; onSizeChanged requests a render only while it is true.
	 */
	boolean renderEnabled = false;
	/**
	 * A single runnable is reused for every requestFrame instead of creating one per frame.
	 */
	Runnable drawTask;

	// Logs every pending EGL error until EGL_SUCCESS is returned.
	static void checkEglError(String prompt, EGL10 egl) {
		while (true) {
			int error = egl.eglGetError();
			if (error == EGL10.EGL_SUCCESS) {
				return;
			}
			Log.e(logTag, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	/**
	 * Both constructors store the context, create drawTask and run initialize in the same order.
	 */
	public GLPreviewView(Context context) {
		super(context);
		this.context = context;
		drawTask = new DrawTask(this);
		initialize();
	}

	public GLPreviewView(Context context, AttributeSet attrset) {
		super(context, attrset);
		this.context = context;
		drawTask = new DrawTask(this);
		initialize();
	}

	public void setCallback(SurfaceCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	
	@Override
	public void onResume() {
		resumed = true;
		super.onResume();
		// Registration is restored here because onPause clears it.
		Preview.setPreviewCallbackHolder(this);
		previewManager.resumePreview();

		// If the surface is already valid on resume, readiness is reported right away.
		if (getHolder().getSurface().isValid()) {
			callback.onSurfaceReady();
		}
	}

	@Override
	public void onPause() {
		renderEnabled = false;
		resumed = false;
		renderRequested = false;
		Preview.setPreviewCallbackHolder((PreviewCallback) null);
		previewManager.pausePreview();
		super.onPause();
	}

	private void initialize()
	{
		surfaceHolder = this.getHolder();
		contextFactory = new ContextFactory();
		configChooser = new ConfigChooser();
		renderer = new GLRenderer(this);
		//set the glRenderer
		setEGLContextClientVersion(2);
		setEGLContextFactory(contextFactory);
		setEGLConfigChooser(configChooser);
		setRenderer(renderer);
		
		// Frames are drawn only on requestRender or queued events, not continuously.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		Preview.setPreviewCallbackHolder(this);
		previewManager = CameraController.getInstance();
		if(previewManager == null)
		{
			// Falls back to a new controller when no shared instance exists yet.
			previewManager = new CameraController(getContext());
		}
		previewManager.setPreviewCallback(this);
		touchHandler = new TouchHandler(getContext());
		
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		// The version array receives the EGL major and minor numbers.
		egl.eglInitialize(display, version);
		
		EGLConfig eglConfig = configChooser.chooseConfig(egl, display);
		// Create an OpenGL ES context.
		EGLContext context = contextFactory.createContext(egl, display, eglConfig);
		// Both a null result and EGL_NO_CONTEXT count as failure and abort construction.
		if (context == null || context == EGL10.EGL_NO_CONTEXT)
		{
			throw new RuntimeException("createContext failed");
		}
		// The probe has done its job, so its context and the display are released again.
		egl.eglDestroyContext(display, context);
		egl.eglTerminate(display);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The canvas is cleared to transparent before the superclass draws.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		super.onDraw(canvas);
	}

	@Override
	public void onSizeChanged(int width, int height) {
		// The size is saved only when it actually changes, while a render is requested on every
		// call with rendering enabled.
		if (viewWidth != width || viewHeight != height) {
			viewWidth = width;
			viewHeight = height;
			SettingStore.saveViewSize(viewWidth ,viewHeight);
		}
		if (renderEnabled) {
			renderRequested = true;
			requestRender();
		}
	}

	@Override
	public void onProcessDataReady(ProcessData processData) {
		// The controller gets the data first; then each ProcessData is handled by a ProcessTask on
		// its own new thread.
		previewManager.updateProcessData(processData);
		
		
		ProcessTask task = new ProcessTask(this, processData);
		Thread process = new Thread(task);
		process.start();
	}

	@Override
	public void onFrameDone() {
		renderRequested = false;
	}

	@Override
	public void requestFrame() {
		// Frame requests made while paused are dropped.
		if (resumed)
			queueEvent(drawTask);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;
		// Touches reach the TouchHandler only while a render is pending and camera index 3 is
		// active; otherwise false is returned and the event is not consumed.
		if (renderRequested
				&& AppConstants.cameraIndex == 3
				&& touchHandler != null) {
			handled = true;
			touchHandler.handleTouch(event);
		}
		return handled;
	}
}
