/*
 * Inflates a thumbnail strip with no parent and keeps its inner container for picture views.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelderex.baby_on_the_way.R;

/**
 * 一组图片缩略图（横向滚动）
 */
class AddEventPicturesViewHolder {
    final View root;
    final ViewGroup picturesContainer;

    AddEventPicturesViewHolder(AddEventActivity activity) {
        root = LayoutInflater.from(activity).inflate(R.layout.item_add_event_pictures, null);
        // picturesContainer lies inside root, and root is the view to add to a screen.
        picturesContainer = (ViewGroup) root.findViewById(R.id.ll_add_event_pictures);
    }
}
