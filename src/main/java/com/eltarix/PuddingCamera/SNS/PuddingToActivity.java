/*
 * Hands an image to the app named by AppConfig.packageName, or sends the user to the market to get
 * it. If the package is installed, the STREAM extra is forwarded in an ACTION_SEND image intent
 * limited to that package; otherwise a market search for the package opens. The activity finishes
 * in both cases, so it never stays on screen.
 */
package com.eltarix.PuddingCamera.SNS;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.eltarix.PuddingCamera.AppConfig;

public class PuddingToActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(isSetupPuddingto())
		{
			// getExtras() returns null when the starting intent has no extras, and the next line
			// would then throw.
			Bundle extras = getIntent().getExtras();
			String stream = extras.getString("STREAM");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(AppConfig.packageName);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, stream);
			// Tells the receiving app which package sent the image.
			intent.putExtra(AppConfig.extraFromCameraKey, getPackageName());
			startActivity(intent);
		}
		else
		{
			Uri url = Uri.parse("market://search?q=pname:"+AppConfig.packageName);
			Intent i = new Intent(Intent.ACTION_VIEW,url);
			startActivity(i);
		}				     
		finish();
	}
	
	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
	 * leaves result false.
	 */
	private boolean  isSetupPuddingto()
	{
		PackageManager _packageManager;
		boolean result=false;
		_packageManager = getPackageManager();		
		try {
			  _packageManager.getApplicationInfo(AppConfig.packageName,PackageManager.GET_META_DATA);
			  result=true;
		} catch(PackageManager.NameNotFoundException e) {
			// not installed
		}
		return result;
		
	}

}
