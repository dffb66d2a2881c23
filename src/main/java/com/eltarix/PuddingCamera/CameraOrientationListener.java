/*
 * Converts orientation sensor callbacks into a snapped rotation kept in the static
 * AppConfig.deviceOrientation.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.view.OrientationEventListener;

import com.eltarix.util.Labels;

/**
 * Listens for device rotation and records a snapped angle in AppConfig.deviceOrientation.
 */
final class CameraOrientationListener extends OrientationEventListener
{
   CameraOrientationListener(CameraActivity cameraactivity, Context context)
   {
      super(context);
      activity = cameraactivity;
   }

   public final void onOrientationChanged(int i)
   {
      int j;
      // -1 is OrientationEventListener.ORIENTATION_UNKNOWN (device lying flat); it goes to
      // snapRotation without the 90-degree offset that real angles get, so 0 snaps from 90.
      if(i == -1)
         j = Labels.snapRotation(i);
      else
         j = Labels.snapRotation(i + 90);
      // The shared value is written only when the snapped rotation actually changes.
      if(AppConfig.deviceOrientation != j)
         AppConfig.deviceOrientation = j;
   }

   final CameraActivity activity;

}
