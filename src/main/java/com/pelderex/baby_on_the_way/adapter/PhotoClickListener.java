/*
 * Opens the picture viewer at the tapped grid photo, whose index is read from the tag. A new
 * ArrayList copy of the grid's urls is passed along. The outer adapter's context must be an
 * Activity.
 */
package com.pelderex.baby_on_the_way.adapter;

import android.app.Activity;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.PictureViewActivity;

import java.util.ArrayList;

class PhotoClickListener implements View.OnClickListener{
    final PhotoGridAdapter adapter;

    PhotoClickListener(PhotoGridAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        ArrayList<String> photos=new ArrayList<>(adapter.photos);
        PictureViewActivity.start((Activity) adapter.adapter.context, photos, position);
    }
}
