/*
 * Handles taps on the mood picture grid, using the position tag of the tapped view. The
 * path_add_picture placeholder opens the image picker with 4 minus the current picture count. A
 * real picture opens the viewer at that position on the path list with the placeholder removed.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.ImagePickerActivity;
import com.pelderex.baby_on_the_way.ui.activity.ImageViewerActivity;

import java.util.ArrayList;

class PhotoClickListener2 implements View.OnClickListener {

    final MoodPictureAdapter adapter;

    PhotoClickListener2(MoodPictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (adapter.getPath(position).equals("path_add_picture")) {
            ImagePickerActivity.launch(adapter.fragment, 4 - adapter.getPictureCount(), 1000);
        } else {
            // Working on a copy leaves the adapter's own list, placeholder included, untouched.
            ArrayList<String> paths = new ArrayList<>(adapter.paths);
            if (paths.contains("path_add_picture")) {
                paths.remove("path_add_picture");
            }
            ImageViewerActivity.start(adapter.fragment, paths, position, 1001);
        }
    }
}
