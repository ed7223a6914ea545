/*
 * Opens follicle dialog 10020 with both numeric arguments 0, whichever view was clicked and
 * whatever the editing mode.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class ShowDatePickerClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	ShowDatePickerClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.showFollicleDialog(10020, 0, 0);
	}
}
