/*
 * Holds the views of one calendar event row, inflated once in the constructor and filled from an
 * EventItem on each bind. An event counts as past when its time is before the current clock
 * reading, so the same item can change its look between binds as time passes.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderex.baby_on_the_way.R;

class CalendarEventViewHolder {
    final CalendarFragment fragment;
    View itemView;
    ImageView iconView;
    View dividerView;
    ImageView imageView;
    TextView nameView;
    TextView timeView;

    public CalendarEventViewHolder(CalendarFragment fragment) {
        this.fragment = fragment;
        // Inflated with no parent view, so any layout params on the XML root are dropped.
        this.itemView = LayoutInflater.from(fragment.getAppContext()).inflate(R.layout.calendar_events_list_item, null);
        this.timeView = (TextView) this.itemView.findViewById(R.id.tv_events_item_time);
        this.iconView = (ImageView) this.itemView.findViewById(R.id.iv_events_item_icon);
        this.nameView = (TextView) this.itemView.findViewById(R.id.tv_events_item_name);
        this.imageView = (ImageView) this.itemView.findViewById(R.id.iv_events_item_img);
        this.dividerView = this.itemView.findViewById(R.id.iv_events_item_divider);
    }

    public void bind(EventItem item) {
        this.timeView.setText(fragment.dateFormat.format(Long.valueOf(item.time)));
        // E.g. an event one second in the past takes selectedIcon and the past text color; one
        // later today takes icon and the normal event-name color.
        if (item.time < System.currentTimeMillis()) {
            this.iconView.setImageDrawable(item.selectedIcon);
            this.nameView.setTextColor(this.fragment.getResources().getColor(R.color.main_event_text_past));
        } else {
            this.iconView.setImageDrawable(item.icon);
            this.nameView.setTextColor(this.fragment.getResources().getColor(R.color.calendar_event_name));
        }
        this.nameView.setText(item.title);
        // VISIBLE (0) shows the extra image for a selected item; GONE (8) hides it and frees its
        // space.
        if (item.isSelected()) {
            this.imageView.setVisibility(0);
        } else {
            this.imageView.setVisibility(8);
        }
    }
}
