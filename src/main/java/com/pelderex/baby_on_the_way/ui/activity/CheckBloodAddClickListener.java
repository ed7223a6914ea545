/*
 * Click listener that opens the activity's single-select dialog for code 10019, always passing 0
 * as the starting index.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class CheckBloodAddClickListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    CheckBloodAddClickListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        addEventActivity.showSingleSelectDialog(10019, 0);
    }
}
