/*
 * Broadcast receiver that reads the long extra "keyName" from each received intent and asks the
 * application object to remove the entry stored under that key.
 */
package com.eltarix.PuddingCamera.BroadCastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltarix.PuddingCamera.PuddingCameraAppliction;

public class ImageProcessingBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long keyTime = intent.getExtras().getLong("keyName");
		PuddingCameraAppliction application = ((PuddingCameraAppliction)context.getApplicationContext());
		application.removeId(keyTime);
	}

}
