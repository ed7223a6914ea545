/*
 * Plain holder for one event entry: a title, a time value, a normal and a selected icon, a
 * selected flag and an EventDto type. The fields are protected, so code in the same package or in
 * subclasses reads them directly; only the selected flag has a getter.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.graphics.drawable.Drawable;

import com.pelderex.baby_on_the_way.dto.EventDto;

public class EventItem {
    protected String title;

    protected long time;

    protected Drawable icon;
    protected Drawable selectedIcon;

    protected boolean selected;

    protected EventDto.Type type;

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Both icons are set together, so the selected and unselected images always come from the same
     * call.
     */
    public void setIcons(Drawable icon, Drawable selectedIcon) {
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }

    public void setType(EventDto.Type type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
