/*
 * Passes a click on the view to the activity's onSingleSelectConfirmed, with the clicked view as
 * its argument.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class HeartLetTheYearsSwitchClickListener implements View.OnClickListener{
	final HeartLetTheYearsCompleteActivity activity;
	HeartLetTheYearsSwitchClickListener(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSingleSelectConfirmed(v);
	}
}
