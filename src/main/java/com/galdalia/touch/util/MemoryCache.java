package com.galdalia.touch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap cache keyed by the strings that GameActivity builds from resource ids. It may use the
 * given percentage of the heap; the least recently used bitmaps go first.
 */
public class MemoryCache {
	private LruCache<String, Bitmap> cache;

	public MemoryCache(Context context, int percent) {
		// Long math in KB, divided before the percent is applied. A 256 MB heap at 10 gives 262144
		// / 100 * 10 = 26210 KB.
		int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 100 * percent);
		cache = new LruCache<String, Bitmap>(kb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The +1 makes even a tiny bitmap count 1 KB; sizes are in KB to match the limit.
				return bitmap.getByteCount() / 1024 + 1;
			}
		};
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public Bitmap getBitmapFromCache(String key) {
		return cache.get(key);
	}
}
