/*
 * Click listener that closes the activity's shared singleSelectDialog, so the dialog must already
 * exist when this view is clicked.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final AddEventActivity addEventActivity;

    DismissDialogListener(AddEventActivity activity) {
        addEventActivity = activity;
    }

    @Override
    public void onClick(View v) {
        addEventActivity.singleSelectDialog.dismiss();
    }
}
