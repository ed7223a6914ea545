/*
 * An LruCache of bitmaps keyed by string that counts each entry by its pixel bytes and recycles
 * every bitmap as it leaves the cache.
 */
package shu.dong.shu.plugin.graphics;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存
 **/
public class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // This runs on eviction, on explicit remove and when put replaces an entry. Any bitmap a
        // caller still holds becomes unusable once the cache drops it.
        if(oldValue != null && !oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // For example, 100 rows of 400 bytes count as 40000, so maxSize must be given in bytes. A
        // recycled bitmap counts as 0.
        return value == null || value.isRecycled() ? 0 : (value.getRowBytes() * value.getHeight());
    }
}
