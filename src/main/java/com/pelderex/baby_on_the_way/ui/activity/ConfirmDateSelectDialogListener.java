/*
 * Confirms a date choice by closing the activity's date dialog, clearing its field and passing the
 * stored index to onDateTimeSelected.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class ConfirmDateSelectDialogListener implements View.OnClickListener {
	final AddEventActivity activity;
	final int index;

	ConfirmDateSelectDialogListener(AddEventActivity addEventActivity, int index) {
        this.activity = addEventActivity;
        this.index = index;
    }

	@Override
	public void onClick(View v) {
		// The dialog is closed and nulled before the callback runs, so onDateTimeSelected finds
		// dateSelectDialog already null.
		activity.dateSelectDialog.dismiss();
		activity.dateSelectDialog = null;
		activity.onDateTimeSelected(index);
	}
}
