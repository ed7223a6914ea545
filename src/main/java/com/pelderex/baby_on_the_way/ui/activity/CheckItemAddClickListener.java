/*
 * Click listener that opens the activity's single-select dialog for code 10017, always passing 0
 * as the starting index.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class CheckItemAddClickListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    CheckItemAddClickListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        addEventActivity.showSingleSelectDialog(10017, 0);
    }
}
