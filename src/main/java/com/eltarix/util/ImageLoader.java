/*
 * Loads images into ImageViews from a two-level memory cache, a thumbnail file on disk, or HTTP.
 * display looks up the bitmap and, on a miss, starts the load in the way mode selects; in CORRECT
 * mode a DownloadingDrawable placeholder ties the view to its BitmapDownloadTask so that a stale
 * result cannot overwrite a newer request. Loaded bitmaps enter lruCache through putCache, and
 * entries evicted from it move to the static softCache. Each display call pushes back a cache
 * clear scheduled ten seconds later, while the static downloadToFile and fetchBitmap fetch over
 * HTTP without touching the caches.
 */
package com.eltarix.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.webkit.URLUtil;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.eltarix.PuddingCamera.Setting.AppPrefs;

/**
 * 이미지를 다운받아 보여주기 위한 Task를 제어하고 이미지 캐시를 저장/제어하는 함수들을 모아놓음
 */
public final class ImageLoader {
	LoadMode mode = LoadMode.CORRECT;
	/**
	 * Static, so every ImageLoader instance shares it; LruBitmapCache fills it with entries
	 * evicted past ten, and the garbage collector may clear them at any time.
	 */
	final static ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
	private final HashMap<String, Bitmap> lruCache = new LruBitmapCache(this);
	private final Runnable clearCacheTask = new CacheClearTask(this);
	/**
	 * Created without a Looper argument, so clearCacheTask runs on the looper of the thread that
	 * constructed the loader.
	 */
	private final Handler handler = new Handler();
	private Resources resources;
	/**
	 * Shown on failed loads and drawn by the DownloadingDrawable placeholder; null if the asset
	 * could not be decoded.
	 */
	Bitmap defaultBitmap;

	public ImageLoader(String defaultAssetImg, Resources resources) {
		this.resources = resources;
		defaultBitmap = loadAsset(defaultAssetImg);
	}

	/**
	 * Returns null when the asset cannot be opened or decoded; the exception is only printed.
	 */
	public final Bitmap loadAsset(String fileName) {
		AssetManager assets = resources.getAssets();
		InputStream stream = null;
		Bitmap bm = null;
		try {
			stream = assets.open(fileName);
			bm = BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	public final void display(String url, ImageView imageView) {
		// Removing before posting keeps a single pending clear, so both caches are emptied ten
		// seconds after the last display call rather than after the first.
		handler.removeCallbacks(clearCacheTask);
		handler.postDelayed(clearCacheTask, 10000);
		Bitmap bitmap = getCachedBitmap(url);

		if (bitmap == null) {
			if (url == null) {
				imageView.setImageDrawable(null);
				return;
			}

			// False when the view already has a task for this same URL, so a repeated call leaves
			// that download running instead of starting a second one.
			if (!shouldStartDownload(url, imageView)) return;

			switch (this.mode) {
				case NO_ASYNC_TASK:
					bitmap = downloadBitmap(url);
					putCache(url, bitmap);
					imageView.setImageBitmap(bitmap);
					break;

				case NO_DOWNLOADED_DRAWABLE:
					// No placeholder is set in this mode, so getDownloadTask cannot find this task
					// later and onPostExecute sets its result whatever the view shows by then.
					imageView.setMinimumHeight(156);
					new BitmapDownloadTask(this, imageView).execute(new String[] { url });
					break;

				case CORRECT:
					BitmapDownloadTask bitmapDownloadTask = new BitmapDownloadTask(this, imageView);
					// The placeholder links the view to this task: a later display for another URL
					// finds and cancels it through getDownloadTask, and onPostExecute shows the
					// result only while the view still holds this placeholder.
					imageView.setImageDrawable(new DownloadingDrawable(this, bitmapDownloadTask));
					bitmapDownloadTask.execute(new String[] { url });
					break;
				default:
					break;
			}
		} else {
			// Called on a cache hit too, so a task still loading a different URL into this view is
			// cancelled instead of finishing its download.
			shouldStartDownload(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	private static boolean shouldStartDownload(String url, ImageView imageView) {
		boolean shouldStartDownload = true;
		BitmapDownloadTask task = getDownloadTask(imageView);
		if (task != null) {
			String bitmapUrl = task.url;
			// task.url is set only once the task's background work starts, so a still-queued task
			// has a null url and is cancelled; e.g. a view loading "a.jpg" asked for "b.jpg"
			// cancels and returns true, and asked for "a.jpg" again returns false.
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url)))
				task.cancel(true);
			else
				shouldStartDownload = false;
		}
		return shouldStartDownload;
	}

	public static BitmapDownloadTask getDownloadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			// Null for any other drawable, including an already shown bitmap, and also once the
			// weakly held task is collected.
			if ((drawable instanceof DownloadingDrawable)) return ((DownloadingDrawable) drawable).getTask();
		}
		return null;
	}

	public static void cancelDownload(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if ((drawable instanceof DownloadingDrawable)) {
				BitmapDownloadTask task = ((DownloadingDrawable) drawable).getTask();
				if (task != null) task.cancel(true);
			}
		}
	}

	final Bitmap downloadBitmap(String url) {
		// NO_ASYNC_TASK, which runs on the caller's thread, gets a DefaultHttpClient; the other
		// modes get an AndroidHttpClient that the finally block closes.
		HttpClient client = mode == LoadMode.NO_ASYNC_TASK ? new DefaultHttpClient() : AndroidHttpClient.newInstance("Android");
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			// Any status other than 200 returns null, and nothing is cached for the URL.
			if (statusCode != 200) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					Bitmap bm = BitmapFactory.decodeStream(new SkipSafeInputStream(inputStream));

					// thumbnail 생성
					try {
						// Saves the decoded bitmap as a JPEG at quality 70 under the thumbnail
						// directory, at the same name BitmapDownloadTask.loadBitmap reads first,
						// so the next load of this URL can skip the network; a failure here is
						// printed and the bitmap is still returned.
						String fname = URLUtil.guessFileName(url, null, null);
						String fileName = AppPrefs.getThumbDir() + "/" + fname;
						FileOutputStream fos = new FileOutputStream(fileName);
						try {
							bm.compress(Bitmap.CompressFormat.JPEG, 70, fos);
						} finally {
							fos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					return bm;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Each failure aborts the request so its connection is released, then falls through to
			// return null.
			getRequest.abort();
		} catch (IllegalStateException e) {
			getRequest.abort();
		} catch (Exception e) {
			getRequest.abort();
		} finally {
			if (client instanceof AndroidHttpClient) {
				((AndroidHttpClient) client).close();
			}
		}
		return null;
	}

	public final void setLoadMode(LoadMode mode) {
		this.mode = mode;
		// Both caches are emptied whenever the mode changes.
		clearCache();
	}

	void putCache(String url, Bitmap bitmap) {
		// Null bitmaps are not stored, so a failed load is tried again on the next display of that
		// URL.
		if (bitmap != null) synchronized (this.lruCache) {
			this.lruCache.put(url, bitmap);
		}
	}

	private Bitmap getCachedBitmap(String url) {
		synchronized (this.lruCache) {
			Bitmap bitmap = this.lruCache.get(url);
			if (bitmap != null) {
				// 캐시한 최근 사용 목록에 새롭게 저장한다.
				this.lruCache.remove(url);
				this.lruCache.put(url, bitmap);
				return bitmap;
			}
		}

		SoftReference<Bitmap> bitmapReference = softCache.get(url);
		if (bitmapReference != null) {
			Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				// A collected reference is dropped so the map keeps no dead keys.
				softCache.remove(url);
			}
		}
		return null;
	}

	public final void clearCache() {
		this.lruCache.clear();
		softCache.clear();
	}

	/**
	 * Recycles every bitmap in lruCache and in the shared softCache, including entries other
	 * loaders added, then the default bitmap; afterwards defaultBitmap and resources are null.
	 */
	public final void recycleAll() {
		// 캐시 비트맵 리싸이클
		for (Map.Entry<String, Bitmap> entry : lruCache.entrySet()) {
			Bitmap bitmap = entry.getValue();
			if (bitmap != null) bitmap.recycle();
		}
		this.lruCache.clear();

		// 소프트 레퍼런스 리싸이클
		for (Map.Entry<String, SoftReference<Bitmap>> entry : softCache.entrySet()) {
			SoftReference<Bitmap> ref = entry.getValue();
			if (ref != null) {
				if (ref.get() != null) ref.get().recycle();
				ref.clear();
			}
		}
		// default image 제거
		if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
			defaultBitmap.recycle();
			defaultBitmap = null;
		}

		resources = null;
		softCache.clear();
	}

	/**
	 * Streams the response body to saveFileName in 8192-byte chunks and returns true only when the
	 * copy reaches the end of the stream; a non-200 status or any exception gives false.
	 */
	public static boolean downloadToFile(String url, String saveFileName) {
		boolean isSuccess = false;
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Both the connect timeout and the socket read timeout are 1000 ms.
		int timeoutConnection = 1000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 1000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				return isSuccess;
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				BufferedInputStream bis = null;
				FileOutputStream fos = null;
				try {
					inputStream = entity.getContent();
					bis = new BufferedInputStream(inputStream);

					// Save to disk.
					byte[] ba = new byte[8192];
					int bytesRead = 0;

					fos = new FileOutputStream(saveFileName);

					while ((bytesRead = bis.read(ba)) >= 0) {
						fos.write(ba, 0, bytesRead);
					}
					// Reached only after read returns -1, so an exception mid-copy leaves
					// isSuccess false.
					isSuccess = true;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					if (bis != null) bis.close();
					if (fos != null) {
						fos.flush();
						fos.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			getRequest.abort();
		} catch (IllegalStateException e) {
			getRequest.abort();
		} catch (Exception e) {
			getRequest.abort();
		}

		return isSuccess;
	}

	/**
	 * Same fetch and decode as downloadBitmap, but on the calling thread with no cache, no
	 * thumbnail file and no timeouts set.
	 */
	public static Bitmap fetchBitmap(String url) {
		HttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				return null;
			}

			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					Bitmap bm = BitmapFactory.decodeStream(new SkipSafeInputStream(inputStream));
					return bm;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			getRequest.abort();
		} catch (IllegalStateException e) {
			getRequest.abort();
		} catch (Exception e) {
			getRequest.abort();
		}
		return null;
	}
}
