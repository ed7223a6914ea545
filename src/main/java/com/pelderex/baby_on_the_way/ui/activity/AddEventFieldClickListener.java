/*
 * Click listener that forwards each click, with the clicked view, to
 * AddEventActivity.onSingleSelectConfirm, which decides what the selection means.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class AddEventFieldClickListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    AddEventFieldClickListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        addEventActivity.onSingleSelectConfirm(v);
    }
}
