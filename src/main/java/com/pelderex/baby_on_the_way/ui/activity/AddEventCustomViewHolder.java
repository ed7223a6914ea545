/*
 * Inflates one section of the add-event form and keeps its title, required star, add button,
 * duration text and value container for the activity to fill.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

/**
 * 添加事件的一行：标题、必填星号、添加按钮或取值文字，下面是取值列表
 */
class AddEventCustomViewHolder {
    final View root;
    final TextView titleText;
    final View star;
    final ImageView addButton;
    final TextView durationText;
    final ViewGroup valueLayout;

    AddEventCustomViewHolder(AddEventActivity activity) {
        // Inflated with no parent; the caller has to add root to a container before it is shown.
        root = LayoutInflater.from(activity).inflate(R.layout.item_add_event_custom, null);
        titleText = (TextView) root.findViewById(R.id.tv_add_event_title_name);
        star = root.findViewById(R.id.tv_add_event_title_star);
        addButton = (ImageView) root.findViewById(R.id.iv_add_event_new);
        durationText = (TextView) root.findViewById(R.id.tv_add_event_title_persist);
        valueLayout = (ViewGroup) root.findViewById(R.id.ll_add_event_value);
    }

    /**
     * Takes a string resource id, not text.
     */
    void setTitle(int resId) {
        titleText.setText(resId);
    }
}
