/*
 * Decodes one picture on a background thread and hands it to the activity's photo view.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.InputStream;
import java.net.URL;

import shu.dong.shu.plugin.ui.BitmapLoader;

/**
 * Loads PhotoActivity's picture (an http address or a file path), then shows it and hides the progress bar.
 */
class PhotoLoadTask extends AsyncTask<String, Void, Bitmap> {
    final PhotoActivity activity;

    PhotoLoadTask(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Any value not starting with "http" is treated as a local path and decoded with a 1080 by
        // 1920 bound.
        if (!params[0].startsWith("http")) {
            return BitmapLoader.decodeBitmap(params[0], 1080, 1920);
        }
        // The stream is closed by try-with-resources. Any failure while opening or decoding gives
        // null.
        try (InputStream in = new URL(params[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // The progress bar hides even when loading failed.
        activity.progressBar.setVisibility(View.GONE);
        // A null bitmap leaves the photo view as it was.
        if (bitmap != null) {
            activity.photoView.setImageBitmap(bitmap);
        }
    }
}
