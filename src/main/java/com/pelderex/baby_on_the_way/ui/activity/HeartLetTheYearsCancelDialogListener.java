/*
 * Closes the activity's date picker dialog when the view is clicked.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class HeartLetTheYearsCancelDialogListener implements View.OnClickListener{
	final HeartLetTheYearsCompleteActivity activity;
	HeartLetTheYearsCancelDialogListener(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is only dismissed; the activity's calendar and birthday text are left
		// unchanged.
		activity.datePickerDialog.dismiss();
	}
}
