/*
 * LRU memory cache of bitmaps keyed by string and sized in bytes, so the maxSize given by
 * BitmapLoader is a byte budget, not an entry count.
 */
package shu.dong.shu.plugin.ui;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {
	private final BitmapLoader loader;

	public BitmapCache(BitmapLoader loader, int maxSize) {
		super(maxSize);
		this.loader = loader;
	}
	
	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		if (oldValue != null && !oldValue.isRecycled()) {
		}
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Bytes per row times height, e.g. a 200x200 ARGB_8888 bitmap counts 800 * 200 = 160000.
		return value.getRowBytes() * value.getHeight();
	}
}
