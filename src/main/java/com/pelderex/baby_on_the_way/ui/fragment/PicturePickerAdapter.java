/*
 * Backs the fragment's picture grid with a list of image paths that may end in the marker
 * path_add_picture, drawn as an add tile. addPictures and setPictures append the marker only while
 * fewer than nine paths are held, so a full grid has no add tile, and getPictureCount discounts
 * it. Every tile shares one PictureGridClickListener, which reads the tile position from its tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PicturePickerAdapter extends BaseAdapter {
    private final String addPicturePath = "path_add_picture";
    private View.OnClickListener clickListener;
    final BeanmomSayNewWantToSayFragment fragment;
    ArrayList paths;

    protected PicturePickerAdapter(final BeanmomSayNewWantToSayFragment fragment) {
        this.fragment = fragment;
        this.clickListener = new PictureGridClickListener(this);
        this.paths = new ArrayList();
        this.paths.add("path_add_picture");
    }

    public String getPath(int position) {
        return (String) this.paths.get(position);
    }

    /**
     * Strips the marker from the live list and returns that list itself, so the grid has no add
     * tile until addPictures or setPictures runs.
     */
    public ArrayList getPictures() {
        this.paths.remove("path_add_picture");
        return this.paths;
    }

    public void addPictures(List pictures) {
        // Removing the marker first keeps it last after new paths are appended; paths already held
        // are skipped.
        this.paths.remove("path_add_picture");
        Iterator localIterator = pictures.iterator();
        while (localIterator.hasNext()) {
            String path = (String) localIterator.next();
            if (!this.paths.contains(path)) {
                this.paths.add(path);
            }
        }
        // E.g. 5 held plus 3 new gives 8 paths and the marker; 5 plus 4 gives 9 and no marker.
        if (this.paths.size() < 9) {
            this.paths.add("path_add_picture");
        }
        notifyDataSetChanged();
    }

    public int getPictureCount() {
        if (this.paths.contains("path_add_picture")) {
            return this.paths.size() - 1;
        }
        return this.paths.size();
    }

    /**
     * Unlike addPictures, duplicates are kept.
     */
    public void setPictures(List pictures) {
        this.paths.clear();
        this.paths.addAll(pictures);
        if (this.paths.size() < 9) {
            this.paths.add("path_add_picture");
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.paths.size();
    }

    public Object getItem(int position) {
        return getPath(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.grid_item_add_picture_new, null);
            view.setTag(R.id.item_add_picture_image, view.findViewById(R.id.item_add_picture_image));
        }
        String path = getPath(position);
        ImageView imageView = (ImageView) view.getTag(R.id.item_add_picture_image);
        // Position and listener are reset on every call because convertView may have shown another
        // position.
        imageView.setTag(Integer.valueOf(position));
        imageView.setOnClickListener(this.clickListener);
        if ("path_add_picture".equals(path)) {
            CrashLogger.log("harold", "PATH_ADD_PICTURE.equals(path)");
            imageView.setImageResource(R.drawable.add_picture_in_beanmom_say);
        } else {
            Intent intent = new Intent();
            intent.setComponent(this.fragment.getBroadcastComponent());
            intent.putExtra("tag", "TAG_POST_PICTURE");
            // The loader gets the path and an intent addressed to the fragment's broadcast
            // component, tagged TAG_POST_PICTURE.
            imageView.setImageBitmap(this.fragment.bitmapLoader.loadThumb(intent, path));
        }
        return view;
    }
}
