/*
 * Backs the image picker grid: position 0 is a camera cell and every later position is a photo
 * path. setPaths inserts a null placeholder at the front to reserve that cell, so photo positions
 * are one ahead of the caller's list. getView inflates one layout per view type, keeps child views
 * in tags, and rebinds photos from the activity's bitmap loader and selectedPaths. All clicks go
 * to one shared ImageGridClickListener.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.widget.ScaleCheckBox;

class ImageGridAdapter extends BaseAdapter {

    final ImagePickerActivity activity;

    private final int TYPE_CAMERA = 0,
            TYPE_PHOTO = 1,
            TYPE_OTHER = 2;
    /**
     * Raw list of String paths whose index 0 is the null camera placeholder once setPaths has run.
     */
    ArrayList paths;
    private View.OnClickListener itemClickListener;

    protected ImageGridAdapter(ImagePickerActivity activity) {
        this.activity = activity;
        this.itemClickListener = new ImageGridClickListener(this);
        paths = new ArrayList();
    }

    public String getPath(int position) {
        return (String) paths.get(position);
    }

    /**
     * Example: three paths give a count of 4, and the caller's second path lands at position 2.
     * The elements are copied in, so later changes to the argument list aren't seen.
     */
    public void setPaths(List paths) {
        this.paths.clear();
        this.paths.add(null);
        this.paths.addAll(paths);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must cover every value getItemViewType returns; the framework recycles views per type, so a
     * camera cell never comes back as a photo cell.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_CAMERA;
        return TYPE_PHOTO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_CAMERA:
                    convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.grid_item_image_picker_camera, null);
                    View cameraBtn = convertView.findViewById(R.id.grid_item_image_picker_camera);
                    cameraBtn.setOnClickListener(itemClickListener);
                    convertView.setTag(R.id.grid_item_image_picker_camera, cameraBtn);
                    break;
                default:
                    convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.grid_item_image_picker_photo, null);
                    convertView.setTag(R.id.grid_item_image_picker_image, convertView.findViewById(R.id.grid_item_image_picker_image));
                    convertView.setTag(R.id.grid_item_image_picker_check_box, convertView.findViewById(R.id.grid_item_image_picker_check_box));
                    break;
            }
        }

        if (getItemViewType(position) == TYPE_PHOTO) {
            ImageView imageView = (ImageView) convertView.getTag(R.id.grid_item_image_picker_image);
            ScaleCheckBox checkBox = (ScaleCheckBox) convertView.getTag(R.id.grid_item_image_picker_check_box);
            // Position tags let the click listener map a tapped view back to its path.
            imageView.setTag(position);
            checkBox.setTag(position);
            imageView.setOnClickListener(itemClickListener);
            checkBox.setOnClickListener(itemClickListener);
            String path = getPath(position);
            imageView.setImageBitmap(activity.loadBitmap("tag_image", path));
            // Both states are set because a recycled check box still shows its previous row's
            // state.
            if (activity.selectedPaths.contains(path)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        return convertView;
    }
}
