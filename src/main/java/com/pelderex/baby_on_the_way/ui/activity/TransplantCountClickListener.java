/*
 * Opens the transplant count picker seeded with the stored count.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 移植数：未设置(<0)时从0开始
 */
class TransplantCountClickListener implements View.OnClickListener {
    final AddEventActivity activity;


    TransplantCountClickListener(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        // Examples: a stored count of -1 starts at 0, and a count of 2 starts at 2.
        activity.showSingleSelectDialog(10007, Math.max(activity.event.getEventBean().getTransplantCount(), 0));
    }
}
