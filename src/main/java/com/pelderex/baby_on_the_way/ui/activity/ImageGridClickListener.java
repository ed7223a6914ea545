/*
 * Routes grid clicks by view id: the camera cell launches image capture into a new file, a photo
 * opens the preview screen, and a check box toggles that path's selection on the activity.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.pelderex.baby_on_the_way.R;

import java.io.File;
import java.util.ArrayList;

class ImageGridClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;

    ImageGridClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.grid_item_image_picker_camera) {
            // The file is kept on the activity because the capture app writes the photo to
            // EXTRA_OUTPUT instead of returning it; request code 1001 identifies this result.
            adapter.activity.cameraFile = new File(adapter.activity.saveDir, String.format("%d.jpg", System.currentTimeMillis()));
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(adapter.activity.cameraFile));
            adapter.activity.startActivityForResult(cameraIntent, 1001);
        } else {
            int position = (int) v.getTag();
            String path = adapter.getPath(position);
            if (v.getId() == R.id.grid_item_image_picker_image) {
                // Drops the camera placeholder, so the preview index is position minus 1: tapping
                // position 3 opens item 2.
                ArrayList data = new ArrayList(adapter.paths.subList(1, adapter.paths.size()));
                ImagePreviewActivity.launch(adapter.activity,
                        adapter.activity.selectedPaths,
                        data,
                        adapter.activity.maxSelectCount,
                        position - 1,
                        1000);
            } else if (v.getId() == R.id.grid_item_image_picker_check_box) {
                adapter.activity.toggleSelection(path);
            }
        }
    }
}
