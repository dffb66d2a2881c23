package com.eltarix.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered map: get() moves an entry to the end, so the eldest entry is the least recently
 * used.
 */
final class LruBitmapCache extends LinkedHashMap<String, Bitmap> {
	
    final ImageLoader loader;

    LruBitmapCache(ImageLoader loader) {
        super(5, 0.75f, true);
        this.loader = loader;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
    	
    	// Caps the map at 10 entries. The 11th put moves the least recently used bitmap to the
    	// soft cache.
    	if (size() > 10) {
    		// 비트맵이 LRU 캐시 밖으로 빠졌을때 소프트 레퍼런스로 보유한다.
    		// 메모리가 부족할때 GC 되는 시점에서 삭제 처리 된다.
    		ImageLoader.softCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
			return true;
		} else {
			return false;
		}
    }
}
