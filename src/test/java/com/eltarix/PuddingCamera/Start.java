/*
 * Runs the launcher activity and captures it, then waits up to 5 seconds for the intent it fires
 * and starts that activity by hand as the camera screen. It lets the camera screen settle and
 * captures that too. show prints each activity's simple class name and writes the PNG under that
 * name.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): runs the app as its launcher would and leaves a PNG of each
 * screen it reaches in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Start {
	@Test
	public void start() throws Exception {
		AppHost.addCameras(false);
		Activity launcher = AppHost.startLauncher().get();
		show(launcher);
		Intent next = AppHost.awaitStartedActivity(5000);
		Activity camera = AppHost.start(next).get();
		// The half-second pause and the idle let work posted by the camera screen run before it is
		// captured.
		AppHost.sleep(500);
		AppHost.idle();
		show(camera);
	}

	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println(name);
		AppHost.screenshot(activity, new File("target/screens/" + name + ".png"));
	}
}
