package com.eltarix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

/**
 * The view is held weakly, so a running task does not keep a discarded view alive.
 */
final class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
    final ImageLoader loader;
    String url;
    private final WeakReference<ImageView> imageViewRef;

    @Override
	protected final Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    @Override
	protected final void onPostExecute(Bitmap bitmap) {
		// 현재 작업을 중단시킬 경우 null 로 세팅
		if (this.isCancelled()) {
			bitmap = null;
		}

		// Cancelled and failed results are null, and putCache skips them.
		loader.putCache(this.url, bitmap);

		if (this.imageViewRef != null) {
			ImageView imageView = imageViewRef.get();
			BitmapDownloadTask bitmapDownloadTask = ImageLoader.getDownloadTask(imageView);

			// In CORRECT mode the bitmap (or, on a failure, the default one) is shown only while
			// the view still points to this task. Otherwise a newer request owns the view and is
			// left alone.
			if ((this == bitmapDownloadTask) || (loader.mode != LoadMode.CORRECT)) {
				if (bitmap != null) {
					if (imageView != null) imageView.setImageBitmap(bitmap);
				} else if (imageView != null) {
					imageView.setImageBitmap(this.loader.defaultBitmap);
				}
			}
		}
	}

    public BitmapDownloadTask(ImageLoader loader, ImageView imageView) {
        this.loader = loader;
		this.imageViewRef = new WeakReference<ImageView>(imageView);
	}
    
    // 1. 비트맵 이미지를 SD 카드로 부터 얻어온다
	private Bitmap loadBitmap(String... params) {
		// Until this line runs, url is null, so a repeated display() for the same view cancels and
		// restarts this task.
		this.url = params[0];
		Bitmap bitmap = null; // 다운받은 이미지가 저장될 비트맵

		String fname = URLUtil.guessFileName(this.url, null, null);
		String fileName = AppPrefs.getThumbDir() + "/" + fname;

		// A thumbnail saved by downloadBitmap is tried first. The network is used only when the
		// file is missing or fails to decode.
		if (new File(fileName).exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fileName);
				bitmap = BitmapFactory.decodeStream(new SkipSafeInputStream(fis));

			} catch (IOException e) {

			} finally {
				try {
					if (fis != null) fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		if (bitmap == null) {
			bitmap = loader.downloadBitmap(this.url);
		}

		return bitmap;
	}
}
