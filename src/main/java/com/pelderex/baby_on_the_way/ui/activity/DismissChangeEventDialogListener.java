/*
 * Closes the activity's changeEventDialog on click and does nothing else; the dialog field is left
 * as it is.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class DismissChangeEventDialogListener implements View.OnClickListener {
	final AddEventActivity activity;

	DismissChangeEventDialogListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.changeEventDialog.dismiss();
	}
}
