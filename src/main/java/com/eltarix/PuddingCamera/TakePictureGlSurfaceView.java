/*
 * GLSurfaceView that draws the camera preview with PreviewRenderer on an OpenGL ES 2 context and
 * relays processing and touch to other parts. Construction installs the custom EGL factory and
 * config chooser, then attaches the view to the shared CameraController. onResume registers the
 * view with Preview and enables touch, while onPause undoes both and pauses the camera.
 * startProcessing passes the capture data to the controller and runs a ProcessDataRunnable on a
 * new thread.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.eltarix.PuddingCamera.Data.ProcessData;
import com.eltarix.util.TouchHandler;

import javax.microedition.khronos.egl.EGL10;

public class TakePictureGlSurfaceView extends GLSurfaceView implements PreviewCallback,ProcessCallback {
	static String TAG = "GLPreviewView";
	private PreviewRenderer renderer = null;
	
	private EglContextFactory eglContextFactory = null;
	private EglConfigChooser eglConfigChooser = null;
	private Boolean touchEnabled = false;
	private Boolean resumed = false;
	
	private GlListener glListener;
	CameraController cameraController = null;
	private Context context;
	
	
	private TouchHandler touchHandler = null;
	
	private boolean pending = false;
	
	// Logs every pending EGL error until the queue is empty.
	static void checkEglError(String prompt, EGL10 egl)
	{
		while (true)
		{
			int error = egl.eglGetError();
			if (error == EGL10.EGL_SUCCESS)
			{
				return;
			}
			Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}
	
	public TakePictureGlSurfaceView(Context context)
	{
		
		super(context);
		this.context = context;
		initRenderer();
	}
	
	public TakePictureGlSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initRenderer();
	}

	public void setGlListener(GlListener glListener) {
		this.glListener = glListener;
	}
	
	@Override
	public void onSurfaceSizeChanged(int width, int height) {
	}
	
	 @Override protected void onAttachedToWindow() {
		 super.onAttachedToWindow();
	}
	 
	@Override
	public void onResume()
	{
		resumed = true;
		touchEnabled = true;
		super.onResume();
		Preview.setPreviewListenerHolder(this);
		
		
	}
	
	@Override
	public void onPause()
	{
		// The flags are cleared first so that requestRefresh and onTouchEvent stop acting before
		// the GL thread pauses.
		resumed = false;
		touchEnabled = false;
		Preview.setPreviewListenerHolder(null);
		cameraController.pause();
		super.onPause();
	}
	
	private void initRenderer()
	{
		eglContextFactory = new EglContextFactory();
		eglConfigChooser = new EglConfigChooser();
		renderer = new PreviewRenderer(this);
		
		setEGLContextFactory(eglContextFactory);
		setEGLConfigChooser(eglConfigChooser);
		// These settings must come before setRenderer, because GLSurfaceView refuses EGL
		// configuration changes once a renderer is set.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
		
		// Reuses the existing controller when getInstance returns one and otherwise creates one.
		// Either way, attachView points it at this view.
		cameraController = CameraController.getInstance();
		if (cameraController == null)
		{
			cameraController = new CameraController(getContext());
		}
		cameraController.attachView(this);
		
		touchHandler = new TouchHandler(getContext());
	}

	@Override
	public void startProcessing(ProcessData processData) {
		cameraController.processData(processData);
		
		Runnable processDataRunnable = new ProcessDataRunnable(this, processData);
		Thread thr = new Thread(processDataRunnable);
		thr.start();
	}

	@Override
	public void disableTouch() {
		touchEnabled = false;
	}
	
	@Override
	public void requestRefresh()
	{
		// queueEvent runs the refresh on the GL thread, so refreshes are queued only while the
		// view is resumed.
		if (resumed)
		{
			queueEvent(refreshRunnable);
			
		}
	}
	
	Runnable refreshRunnable = new RefreshRunnable(this);
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent)
    {
        boolean result = false;
        // Touches are consumed only while touch is enabled and AppConstants.mode is 3. Otherwise
        // the method returns false so the event is not consumed here.
        if (touchEnabled && AppConstants.mode == 3)
        {

            touchHandler.handleTouch(motionEvent);

            result = true;
        }

        return result;
    }

	
}
