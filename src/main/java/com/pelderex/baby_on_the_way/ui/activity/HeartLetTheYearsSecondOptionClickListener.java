/*
 * Opens single-select dialog type 4 for the cycle option, with the currently shown cycle
 * preselected.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class HeartLetTheYearsSecondOptionClickListener implements View.OnClickListener{
	final HeartLetTheYearsCompleteActivity activity;
	HeartLetTheYearsSecondOptionClickListener(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The default index is 0. It is kept for the placeholder text or for a value not found in
		// cycleOptions; with duplicate entries the last match is used.
		int choose = 0;
		String cycle = activity.acceptCycleText.getText().toString();
		if (!cycle.equals(activity.notSelectText)) {
			for (int i = 0; i < activity.cycleOptions.length; i++) {
				if (cycle.equals(activity.cycleOptions[i])) {
					choose = i;
				}
			}
		}
		activity.showSingleSelectDialog(4, choose);
	}
}
