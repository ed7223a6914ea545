package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class ResetValue10017Listener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    ResetValue10017Listener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Always opens list 10017 with the first option preselected, whatever is stored.
        addEventActivity.showSingleSelectDialog(10017, 0);
    }
}
