/*
 * Holds a bitmap and a target path so that BitmapUtils2.saveBitmap can be handed to a thread or
 * executor and run later.
 */
package com.pelderex.baby_on_the_way.util;

import android.graphics.Bitmap;

final class SaveBitmapRunnable implements Runnable {
    final Bitmap bitmap;
    final String path;

    SaveBitmapRunnable(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    @Override
    public void run() {
        BitmapUtils2.saveBitmap(bitmap, path);
    }
}
