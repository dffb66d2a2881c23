package com.eltarix.PuddingCamera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Result screen of a capture for another app: shows the photo written to the caller's "output"
 * uri, with one button that hands it back (RESULT_OK) and one that cancels.
 */
public class CameraIntentActivity extends Activity {
	private Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_intent);
		Uri output = (Uri) getIntent().getParcelableExtra("output");
		if (output != null) {
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(output);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				photo = BitmapFactory.decodeStream(in, null, options);
			} catch (Exception e) {
				photo = null;
			} finally {
				CameraActivity.closeQuietly(in);
			}
		}
		((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(photo);
		findViewById(R.id.btnOk).setOnClickListener(new FinishWithOkClickListener(this));
		findViewById(R.id.btnCancel).setOnClickListener(new CameraIntentCancelListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(null);
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
	}
}
