package com.velmedex.toddlerbooks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of decoded pictures shared by all screens, and the covers of the section grid.
 */
public class ImageUtilities {

	/** Up to an eighth of the heap, counted in bytes. */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public static Bitmap getBitmapFromMemCache(Context context, String key) {
		return memoryCache.get(key);
	}

	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

	/** The picture scaled to a width by height cover. */
	public static Bitmap createVideoCover(Resources res, Bitmap source, int width, int height) {
		return Bitmap.createScaledBitmap(source, width, height, true);
	}
}
