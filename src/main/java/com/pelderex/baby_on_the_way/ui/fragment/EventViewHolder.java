/*
 * Bundles the views of one event cell so callers can reach them without lookups; setTextColor
 * recolours only the time and name, and leaves the add label and icon unchanged.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主页事件条的一格：时间、名称、添加文字、图标
 */
class EventViewHolder {
    final EventsFragment fragment;
    final View itemView;
    final TextView timeView;
    final TextView nameView;
    final TextView addView;
    final ImageView iconView;

    EventViewHolder(EventsFragment fragment, View itemView, TextView timeView, TextView nameView, TextView addView, ImageView iconView) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.timeView = timeView;
        this.nameView = nameView;
        this.addView = addView;
        this.iconView = iconView;
    }

    void setTextColor(int color) {
        timeView.setTextColor(color);
        nameView.setTextColor(color);
    }
}
