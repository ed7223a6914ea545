/*
 * Cancel handler for the date dialog: dismisses it without calling onDateTimeSelected and without
 * clearing dateSelectDialog.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class DismissDateSelectDialogListener implements View.OnClickListener {
	final AddEventActivity activity;

	DismissDateSelectDialogListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.dateSelectDialog.dismiss();
	}
}
