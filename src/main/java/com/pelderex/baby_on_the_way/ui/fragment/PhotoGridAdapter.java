/*
 * Fills the photo grid on a history card from a list mixing remote URLs and local paths. Each
 * cell's image carries its position as tag and shares one ImageClickListener built with this
 * adapter, so a tap can be mapped back to photoPaths. Thumbnails come from the fragment's
 * photoLoader, which receives an intent addressed to the fragment's broadcast component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;

import java.util.ArrayList;

class PhotoGridAdapter extends BaseAdapter {

    final PatientHistoryFragmentNew fragment;
    private View.OnClickListener itemClickListener = new ImageClickListener(this);
    /**
     * Held by reference, not copied; HistoryEventNewAdapter builds a new list for each card.
     */
    ArrayList<String> photoPaths;

    protected PhotoGridAdapter(PatientHistoryFragmentNew fragment, ArrayList<String> realPaths) {
        this.fragment = fragment;
        this.photoPaths = realPaths;
    }

    public String getPhotoPath(int position) {
        return photoPaths.get(position);
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhotoPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.grid_item_history_picture, null);
            // The image view is cached under a keyed tag so a recycled cell skips the lookup.
            convertView.setTag(R.id.item_add_picture_image, convertView.findViewById(R.id.item_add_picture_image));
        }

        String realPath = photoPaths.get(position);
        ImageView ivPhoto = (ImageView) convertView.getTag(R.id.item_add_picture_image);
        // Position tag is reset on each bind so a recycled cell reports its current position to
        // the shared listener.
        ivPhoto.setTag(position);
        ivPhoto.setOnClickListener(itemClickListener);
        Intent intent = new Intent();
        intent.setComponent(fragment.getBroadcastComponent());
        intent.putExtra("tag", "TAG_COMMENT_PHOTO");
        // A null thumbnail shows img_default; otherwise loadThumb is called a second time and that
        // result is displayed.
        if (fragment.photoLoader.loadThumb(intent, realPath) == null) {
            ivPhoto.setImageResource(R.drawable.img_default);
        } else {
            ivPhoto.setImageBitmap(fragment.photoLoader.loadThumb(intent, realPath));
        }
        return convertView;
    }

}
