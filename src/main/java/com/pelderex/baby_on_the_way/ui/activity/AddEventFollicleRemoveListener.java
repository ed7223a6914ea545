/*
 * Removes a follicle entry, from the left list for type 10020 and from the right list otherwise,
 * then redraws that list.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 删除卵泡项
 */
class AddEventFollicleRemoveListener implements View.OnClickListener {
    final AddEventActivity activity;
    final int type;

    AddEventFollicleRemoveListener(AddEventActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Unboxed to int so that remove(int) deletes by position rather than by matching an
        // object.
        int index = (Integer) v.getTag();
        if (type == 10020) {
            activity.event.getEventBean().getLeftFollicleList().remove(index);
        } else {
            activity.event.getEventBean().getRightFollicleList().remove(index);
        }
        activity.refreshFollicleList(type);
    }
}
