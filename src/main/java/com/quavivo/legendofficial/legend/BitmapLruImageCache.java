/*
 * Adapts the support library's LruCache to Volley's ImageLoader.ImageCache, so the loader's
 * lookups and stores go straight to an LRU map keyed by the string the loader passes.
 */
package com.quavivo.legendofficial.legend;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory image cache for Volley's ImageLoader, bounded by the bytes of the bitmaps it holds.
 */
public class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	/**
	 * maxSize is in bytes, because sizeOf measures each entry in bytes.
	 */
	public BitmapLruImageCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Bytes per row times rows: a 100 by 50 ARGB_8888 bitmap has 400-byte rows and counts as
		// 20000.
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
