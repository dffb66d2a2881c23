/*
 * Test-side helper for Robolectric that stands in for the parts of the system the app needs from
 * outside. It sets up cameras and platform flags before the launcher starts. It delivers the app's
 * activity and service starts by draining the shadow application's queues, and it drives the main
 * looper against the wall clock. It also renders windows to a canvas or PNG and waits for the
 * local HTTP server. Its service registry is static and is reset whenever the Application instance
 * changes, so call runStartedServices after the app has queued its starts.
 */
package com.eltarix.PuddingCamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: gives the device its cameras, starts the
 * launcher as the home screen would, and starts each activity that the app asks for.
 */
public final class AppHost {
	/**
	 * Static helpers only; the class is never instantiated.
	 */
	private AppHost() {
	}

	/** Gives the device one back camera, and a front one when asked. */
	public static void addCameras(boolean front) {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera id 0 is always the back camera and id 1 the front, which matches the ids the
		// camera-switch test expects.
		ShadowCamera.addCameraInfo(0, back);
		if (front) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
			ShadowCamera.addCameraInfo(1, info);
		}
	}

	/**
	 * Robolectric's ActivityThread has no system context, which LocalActivityManager's start of an
	 * embedded activity asks for when the SDK-sandbox activity flag is on: the host turns the flag
	 * off, as on a device without an SDK sandbox.
	 */
	public static void disableSandboxActivities() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// The static field is replaced before any activity builds, so every later flag check reads
		// false.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/**
	 * When it binds an app that targets SDK 12 or lower, the platform's ActivityThread makes
	 * AsyncTask.execute run tasks in parallel; Robolectric skips that step, so the host applies it.
	 */
	public static void applyTargetSdkRules() {
		// HONEYCOMB_MR1 is API level 12; for apps targeting it or lower, the default executor
		// becomes AsyncTask's thread pool.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.HONEYCOMB_MR1) {
			ReflectionHelpers.callStaticMethod(AsyncTask.class, "setDefaultExecutor",
					ClassParameter.from(Executor.class, AsyncTask.THREAD_POOL_EXECUTOR));
		}
	}

	/** Starts the launcher with MAIN/LAUNCHER and returns its controller. */
	public static ActivityController<LauncherAcitivity> startLauncher() {
		// Both adjustments must come before buildActivity, because setup creates the launcher and
		// any embedded activities it starts.
		disableSandboxActivities();
		applyTargetSdkRules();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(RuntimeEnvironment.getApplication(), LauncherAcitivity.class.getName());
		// setup drives the activity through create, start, post-create, resume and visible in one
		// call.
		return Robolectric.buildActivity(LauncherAcitivity.class, intent).setup();
	}

	/** Runs the main looper until the app has asked for a new activity, and returns that intent. */
	public static Intent awaitStartedActivity(long timeoutMillis) {
		Application app = RuntimeEnvironment.getApplication();
		// Timing uses the wall clock, not the looper clock, so the wait lasts timeoutMillis of
		// real time.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			// Each pass runs the main-looper work that is due, then takes the next queued activity
			// start from the shadow application. It polls every 20 ms and returns null if nothing
			// arrives in time.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			sleep(20);
		}
		return null;
	}

	/** Starts an activity for an intent the app sent, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
		// The intent must name an explicit component; the cast to T is unchecked and only holds if
		// the caller's T matches that class.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		// Runs the work that the activity posted during setup before the controller is returned.
		idle();
		return controller;
	}

	/** The launcher hands over to the camera screen; returns it running with its preview. */
	public static ActivityController<CameraActivity> launchCamera() throws ClassNotFoundException {
		startLauncher();
		// If the launcher asks for nothing within 5 s, awaitStartedActivity returns null and start
		// fails on the null intent.
		ActivityController<CameraActivity> camera = start(awaitStartedActivity(5000));
		idle();
		return camera;
	}

	/**
	 * Controllers keyed by service class name, one per class for as long as the same Application
	 * is in use.
	 */
	private static final Map<String, ServiceController<?>> services = new HashMap<String, ServiceController<?>>();
	/**
	 * Application that the registry belongs to; a different one means a new test environment.
	 */
	private static Application servicesApp;
	/**
	 * RunningServiceInfo entries that are handed to the shadow ActivityManager, so the app's
	 * running-service queries see the started services.
	 */
	private static final List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
	/**
	 * Start id shared by all services and increasing across calls; it is never reset, so ids stay
	 * unique within the run.
	 */
	private static int startId;

	/** The running instance of a service that runStartedServices created, or null. */
	public static <T extends Service> T service(Class<T> cls) {
		ServiceController<?> service = services.get(cls.getName());
		// Returns null for a class whose start was never delivered.
		return service == null ? null : cls.cast(service.get());
	}

	/** Stops every service that runStartedServices created, as the system does when the app goes. */
	public static void stopServices() {
		for (ServiceController<?> service : services.values()) {
			// Destroys every created instance, then empties both the registry and the running
			// list.
			service.destroy();
		}
		services.clear();
		running.clear();
		if (servicesApp != null) {
			// Pushes the now-empty running list to the ActivityManager, so the app no longer sees
			// any service as running.
			shadowOf((ActivityManager) servicesApp.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
		}
	}

	/**
	 * Delivers each service start that the app has asked for, as the system would: one instance
	 * per service class, created on its first start and listed as running by the ActivityManager.
	 * Returns how many starts were delivered.
	 */
	@SuppressWarnings("unchecked")
	public static int runStartedServices() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// A new Application means a new test, so controllers left from the previous one are
		// dropped rather than reused.
		if (app != servicesApp) {
			services.clear();
			running.clear();
			servicesApp = app;
		}
		int count = 0;
		// Each getNextStartedService call removes the intent from the queue, so each start is
		// delivered exactly once, and count grows by one per delivered start.
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; count++) {
			String name = next.getComponent().getClassName();
			ServiceController<?> service = services.get(name);
			if (service == null) {
				// The first start of a class builds and creates its service, then registers it as
				// a started, running service.
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create();
				services.put(name, service);
				ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
				info.service = next.getComponent();
				info.flags = ActivityManager.RunningServiceInfo.FLAG_STARTED;
				running.add(info);
				shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
			} else {
				// Later starts reuse the live instance and only swap in the new intent, as
				// onCreate runs once per service.
				service.withIntent(next);
			}
			// Every delivered start calls onStartCommand with flags 0 and the next shared id, for
			// example 1, 2 and 3 across three starts.
			service.startCommand(0, ++startId);
		}
		return count;
	}

	/**
	 * Runs the main looper, its clock going with the wall clock, until the condition holds (work
	 * on other threads included); false on timeout.
	 */
	public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		// The condition is checked before anything runs, so a condition that already holds returns
		// true at once without idling.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Sleeping 20 ms of real time and then advancing the looper clock by 20 ms lets
			// background threads and delayed main-thread messages progress at the same rate.
			sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return true;
	}

	/** The display: draws the window every 16 ms for the given time, which runs view animations. */
	public static void drawFrames(Activity activity, long millis) {
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, which an unlaid-out decor view has,
		// so each side is at least 1 pixel.
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888));
		// The drawing time is read through the view's AttachInfo. It is set to the current uptime
		// before each draw so that running animations compute their frame for that moment.
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		// One draw per 16 ms of looper time: 500 ms gives 32 frames, for times 0 through 496.
		for (long time = 0; time < millis; time += 16) {
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
			root.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the stand-in server, which the build starts alongside the tests, answers. */
	public static void awaitServer() {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			try (Socket socket = new Socket("127.0.0.1", 80)) {
				return;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw new IllegalStateException("the stand-in server does not answer on port 80");
				}
				sleep(100);
			}
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see the interruption; the sleep
			// itself ends early.
			Thread.currentThread().interrupt();
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The window is measured and laid out at the exact display size first, so the PNG covers
		// the whole screen even if no layout pass has run.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// getParentFile returns null for a bare file name, so the file must be given with a
		// directory.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// The stream is closed even if compress throws.
			out.close();
		}
	}
}
