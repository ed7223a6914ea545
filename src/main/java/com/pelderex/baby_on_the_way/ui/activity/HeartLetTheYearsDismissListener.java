/*
 * Closes the activity's single-select dialog when the view is clicked.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class HeartLetTheYearsDismissListener implements View.OnClickListener{
	final HeartLetTheYearsCompleteActivity activity;
	HeartLetTheYearsDismissListener(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This only dismisses the dialog; the confirm path goes through onSingleSelectConfirmed
		// instead.
		activity.singleSelectDialog.dismiss();
	}
}
