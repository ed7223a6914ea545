/*
 * Opens the follicle picker to add a right-side entry.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

/**
 * 右侧卵泡：添加
 */
class RightFollicleAddClickListener implements View.OnClickListener {
    final AddEventActivity activity;


    RightFollicleAddClickListener(AddEventActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        // The picker always starts at 0 and 0, unlike the intima picker, which starts from the
        // stored value.
        activity.showFollicleDialog(10021, 0, 0);
    }
}
