/*
 * Opens a full-screen photo view for the image at the intent's "photo_path" extra and records the
 * screen size along with the source image's width, height and on-screen position passed in the
 * intent. A non-empty path starts a PhotoLoadTask on the thread pool with that path and attaches a
 * PhotoViewAttacher to the view; an empty path leaves the view as laid out.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ProgressBar;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.widget.photoview.PhotoView;
import com.pelderex.baby_on_the_way.ui.widget.photoview.PhotoViewAttacher;

public class PhotoActivity extends Activity {
    private static final String TAG = "" + PhotoActivity.class.getSimpleName();

    PhotoView photoView;
    ProgressBar progressBar;

    private int screenWidth;
    private int screenHeight;

    private int orignalWidth;
    private int orignalHeight;
    private int[] orignalLocation;

    AnimatorSet animatorSet = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixel size of the default display in its current orientation at creation time.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        photoView = (PhotoView) findViewById(R.id.iv_scale_photo);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_loading);

        String url = null;
        if (getIntent().getExtras() != null) {
            url = getIntent().getStringExtra("photo_path");
        }

        // A missing bundle or a missing key both give 0 here, since getIntExtra falls back to its
        // default.
        if (getIntent().getExtras() == null) {
            orignalWidth = 0;
        } else {
            orignalWidth = getIntent().getIntExtra("orignal_width", 0);
        }

        if (getIntent().getExtras() == null) {
            orignalHeight = 0;
        } else {
            orignalHeight = getIntent().getIntExtra("orignal_height", 0);
        }

        // With no extras the location is {0, 0}; with extras but no "orignal_xy_location" key,
        // getIntArrayExtra returns null, so orignalLocation is null rather than a two-element
        // array.
        if (getIntent().getExtras() == null) {
            orignalLocation = new int[2];
        } else {
            orignalLocation = getIntent().getIntArrayExtra("orignal_xy_location");
        }

        Log.e(TAG, "orignalWidth:" + orignalWidth);
        Log.e(TAG, "windWidth:" + screenWidth);

        if (!TextUtils.isEmpty(url)) {
            // 加载图片
            new PhotoLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
            attacher.update();
        }
    }
}
