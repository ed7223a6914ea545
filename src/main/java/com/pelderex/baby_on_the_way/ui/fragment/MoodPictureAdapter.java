/*
 * Backs the mood picture grid in AddMoodFragment. paths holds the chosen image paths, followed by
 * the "path_add_picture" tag while fewer than four entries are present; that tag is drawn as the
 * add-picture tile. appendPaths and replacePaths rebuild the list and notify the grid.
 * getSelectedPaths removes the tag and returns the live list. Each cell's image view carries its
 * position as a tag and shares one PhotoClickListener2.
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
import java.util.Iterator;
import java.util.List;

class MoodPictureAdapter extends BaseAdapter {
    /**
     * A list of path strings, with the add-picture tag as the last entry whenever fewer than four
     * entries precede it. The constructor starts it holding only the tag.
     */
    ArrayList paths;

    protected MoodPictureAdapter(AddMoodFragment fragment) {
        super();
        this.fragment = fragment;
        addPictureTag = "path_add_picture";
        clickListener = new PhotoClickListener2(this);
        paths = new ArrayList();
        paths.add(addPictureTag);
    }

    public String getPath(int position) {
        return (String) paths.get(position);
    }

    /**
     * Removes the tag from the live list and returns that same list, so after this call the grid
     * has no add tile until the next appendPaths or replacePaths.
     */
    public ArrayList getSelectedPaths() {
        paths.remove(addPictureTag);
        return paths;
    }

    /**
     * The tag is taken out before new paths are appended, so that it ends up last. Paths already
     * present are skipped. Example: ["a","b",tag] with ["b","c"] becomes ["a","b","c",tag]; adding
     * one more path reaches four entries, and no tag is added.
     */
    public void appendPaths(List list) {
        paths.remove(addPictureTag);
        String path;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            path = (String) iterator.next();
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        if (paths.size() < 4) {
            paths.add(addPictureTag);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts real pictures only. For example, ["a",tag] gives 1 and ["a","b","c","d"] gives 4.
     */
    public int getPictureCount() {
        if (paths.contains(addPictureTag)) {
            return paths.size() - 1;
        } else {
            return paths.size();
        }
    }

    /**
     * Unlike appendPaths, duplicates in the given list are kept. The tag is added after them when
     * fewer than four paths are given.
     */
    public void replacePaths(List paths) {
        this.paths.clear();
        this.paths.addAll(paths);
        if (this.paths.size() < 4) {
            this.paths.add(addPictureTag);
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.grid_item_add_picture, null);
            // The image view is stored under its own id as a keyed tag. This frees the plain tag
            // for the position that the click listener reads.
            convertView.setTag(R.id.item_add_picture_image, convertView.findViewById(R.id.item_add_picture_image));
        }
        String path = getPath(position);
        ImageView v = (ImageView) convertView.getTag(R.id.item_add_picture_image);
        v.setTag(Integer.valueOf(position));
        v.setOnClickListener(clickListener);
        // The tag entry shows the add icon. A real path is shown as a thumbnail from the
        // fragment's bitmapLoader, which is given an intent addressed to the fragment with the tag
        // "TAG_MOOD_PICTURE".
        if (addPictureTag.equals(path)) {
            v.setImageResource(R.drawable.icon_add_picture);
        } else {
            Intent intent = new Intent();
            intent.setComponent(fragment.getBroadcastComponent());
            intent.putExtra("tag", "TAG_MOOD_PICTURE");
            v.setImageBitmap(fragment.bitmapLoader.loadThumb(intent, path));
        }
        return convertView;
    }

    private final String addPictureTag;
    private View.OnClickListener clickListener;
    final AddMoodFragment fragment;
}
