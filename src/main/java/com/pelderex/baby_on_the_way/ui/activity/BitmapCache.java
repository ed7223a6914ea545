/*
 * Keeps decoded drawable resources in memory, keyed by resource id and bounded by their total byte
 * size rather than by entry count, so maxSize is a byte budget. loadBitmap decodes on a miss, and
 * bitmaps leaving the cache are recycled through entryRemoved.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<Integer, Bitmap> {

    final IntroduceActivity activity;

    public BitmapCache(IntroduceActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(Integer key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    /**
     * Example: a 100x200 ARGB_8888 bitmap has 400 row bytes, so it counts 80000 toward maxSize.
     */
    protected int sizeOfBitmap(Integer key, Bitmap value) {
        // A bitmap recycled while cached keeps the size it was added with, so its removal
        // subtracts what its put added.
        return value.getRowBytes() * value.getHeight();
    }

    public Bitmap loadBitmap(int drawableResource) {
        Bitmap snapshot = get(drawableResource);
        // A recycled hit is treated as a miss and decoded again; the put then replaces the stale
        // entry.
        if (snapshot == null || snapshot.isRecycled()) {
            snapshot = BitmapFactory.decodeResource(activity.getResources(), drawableResource);
            put(drawableResource, snapshot);
        }
        return snapshot;
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        onBitmapRemoved(evicted, key, oldValue, newValue);
    }

    protected void onBitmapRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (oldValue != null && !oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }
}
