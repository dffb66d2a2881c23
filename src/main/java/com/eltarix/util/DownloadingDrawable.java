/*
 * Placeholder that draws the loader's default bitmap while weakly linking an ImageView to its
 * pending BitmapDownloadTask, which ImageLoader.getDownloadTask reads back.
 */
package com.eltarix.util;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class DownloadingDrawable extends BitmapDrawable {
	
    final ImageLoader loader;
    
    /**
     * Weak, so getTask returns null once the task has been collected.
     */
    private final WeakReference<BitmapDownloadTask> taskRef;

    public DownloadingDrawable(ImageLoader loader, BitmapDownloadTask bitmapDownloadTask) {
        super(loader.defaultBitmap);
        this.loader = loader;
        
        // 비트맵 다운로드를 위한 Task를 다음에서 사용될 수 있도록 처리한다.
        this.taskRef = new WeakReference<BitmapDownloadTask>(bitmapDownloadTask);
    }

    public final BitmapDownloadTask getTask() {
        return this.taskRef.get();
    }
}
