/*
 * Click handler that only dismisses the activity's changeEventDialog; the field keeps its
 * reference and no event data is touched.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class CancelChangeEventDialogListener implements View.OnClickListener {
	final AddEventActivity activity;

	CancelChangeEventDialogListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.changeEventDialog.dismiss();
	}
}
