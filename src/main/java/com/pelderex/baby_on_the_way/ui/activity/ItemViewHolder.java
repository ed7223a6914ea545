/*
 * Caches a grid cell's icon and title views; BearAndRearAdapter stores it as the cell's tag so
 * recycled cells skip the lookups.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView icon;
    TextView title;
    final BearAndRearAdapter adapter;

    ItemViewHolder(BearAndRearAdapter adapter) {
        this.adapter = adapter;
    }
}
