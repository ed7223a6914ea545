/*
 * Click listener that opens the single-select dialog for code 10003, using the event's current
 * remind value as the starting index.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RemindListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    RemindListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        addEventActivity.showSingleSelectDialog(10003, addEventActivity.event.getRemind());
    }
}
