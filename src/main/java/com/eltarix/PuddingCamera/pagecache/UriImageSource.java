/*
 * Serves one image, read from a content Uri, as an ImageSource. Position 0 opens the Uri through
 * the ContentResolver and decodes the stream through FullSkipInputStream, so decoder skips run to
 * completion. Any exception is printed and yields null.
 */
package com.eltarix.PuddingCamera.pagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Uri Image Source
 * 
 * 
 */
public final class UriImageSource extends ImageSource {

	private Context context;
	private Uri uri;

	/**
	 * constructor
	 * 
	 * @param context
	 *            context
	 * @param uri
	 *            image uri.
	 */
	public UriImageSource(Context context, Uri uri) {
		this.context = context;
		this.uri = uri;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Bitmap getThumbnail(int position) {
		InputStream is = null;
		Bitmap bm = null;
		// Only positive positions are refused; negative ones decode the image like 0.
		if (position > 0) {
			return bm;
		} else {
			try {
				is = context.getContentResolver().openInputStream(uri);
				bm = BitmapFactory.decodeStream(new FullSkipInputStream(is),
						null, null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed on both success and failure.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bm;
		}
	}

	@Override
	public Object getItem(int position) {
		// The same Uri is returned for every position.
		return uri;
	}

	@Override
	public void release() {
		uri = null;
	}

}
