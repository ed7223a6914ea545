/*
 * Handles taps on the picture grid: the add tile opens the image picker, and a picture tile opens
 * the image viewer at that picture.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.ImagePickerActivity;
import com.pelderex.baby_on_the_way.ui.activity.ImageViewerActivity;

import java.util.ArrayList;

class PictureGridClickListener implements View.OnClickListener {
    final PicturePickerAdapter adapter;

    PictureGridClickListener(PicturePickerAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        int position = ((Integer) v.getTag()).intValue();
        if (this.adapter.getPath(position).equals("path_add_picture")) {
            // The picker is offered only the room left under nine pictures, e.g. 3 held leaves 6.
            ImagePickerActivity.launch(this.adapter.fragment, 9 - this.adapter.getPictureCount(), 1000);
            return;
        }
        // Works on a copy so the adapter keeps its add tile; the tile is appended last, so
        // removing it leaves each picture's position unchanged.
        ArrayList<String> paths = new ArrayList(this.adapter.paths);
        if (paths.contains("path_add_picture")) {
            paths.remove("path_add_picture");
        }
        ImageViewerActivity.start(this.adapter.fragment, paths, position, 1001);
    }
}
