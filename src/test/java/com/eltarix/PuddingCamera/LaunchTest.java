/*
 * Covers launch and first start in landscape. The launcher must start the camera, whose cameraView
 * holds the preview with an opened camera, and whose settings panel embeds the CameraSetting
 * activity's window. The second test checks that the mask zip, extracted on first start, reports
 * failure when an entry cannot be written, and that the copied zip is kept.
 */
package com.eltarix.PuddingCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LaunchTest {
	@Test
	public void launcherHandsOverToCameraWithPreviewAndPanel() throws Exception {
		AppHost.addCameras(false);
		AppHost.startLauncher();
		Intent next = AppHost.awaitStartedActivity(5000);
		assertNotNull("the launcher starts the camera", next);
		assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());

		CameraActivity camera = AppHost.<CameraActivity>start(next).get();
		ViewGroup cameraView = (ViewGroup) camera.findViewById(R.id.cameraView);
		assertTrue("the preview sits in cameraView", cameraView.getChildAt(0) instanceof PuddingPreview);
		// The activity's cameraPreview field is the same view as the one placed in cameraView.
		assertEquals(camera.cameraPreview, cameraView.getChildAt(0));
		assertNotNull("the preview has the opened camera", camera.cameraPreview.camera);

		ViewGroup panel = (ViewGroup) camera.findViewById(R.id.setting_container);
		assertEquals("the mode/film panel is embedded", 1, panel.getChildCount());
		// CameraSetting runs under the camera's LocalActivityManager with the id "CameraSetting",
		// and its decor view is the panel's only child.
		CameraSetting setting = (CameraSetting) camera.getLocalActivityManager().getActivity("CameraSetting");
		assertEquals(setting.getWindow().getDecorView(), panel.getChildAt(0));
		assertNotNull(setting.findViewById(R.id.gVertical));
		assertNotNull(setting.findViewById(R.id.gHorizontal));
	}

	@Test
	public void maskThatCannotBeWrittenIsNoSuccess() throws Exception {
		AppHost.addCameras(false);
		CameraActivity camera = AppHost.launchCamera().get();
		// The first start unzips the masks into imageCacheDir, which is where this file comes
		// from.
		File mask = new File(AppConfig.imageCacheDir, "mask_top.png");
		assertTrue("the first start extracts the masks", mask.isFile());
		// a folder where the mask goes, so that entry cannot be written
		assertTrue(mask.delete() && mask.mkdir());
		// With a directory in the entry's place, copyAssetAndUnzip returns false.
		assertFalse(AppConfig.copyAssetAndUnzip(camera, "masks.zip"));
		assertTrue("the copied zip is kept", new File(AppConfig.imageCacheDir, "masks.zip").isFile());
	}
}
