/*
 * Opens the follicle count picker seeded with the stored count.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 卵泡数：未设置(<0)时从0开始
 */
class FollicleCountClickListener implements View.OnClickListener {
    final AddEventActivity activity;


    FollicleCountClickListener(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        // Examples: a stored count of -1 opens the picker at 0, and a count of 3 opens it at 3.
        activity.showSingleSelectDialog(10005, Math.max(activity.event.getEventBean().getFollicleCount(), 0));
    }
}
