/*
 * Shows a screen whose content comes entirely from the pop_sns_writer layout resource.
 */
package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.os.Bundle;

public class SNSWtierActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_sns_writer);
	}

}
