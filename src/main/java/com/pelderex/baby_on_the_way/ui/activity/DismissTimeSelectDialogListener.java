/*
 * Cancels time selection by dismissing the time dialog and nulling its field, without reading the
 * picker or changing the event.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class DismissTimeSelectDialogListener implements View.OnClickListener {
	final AddEventActivity activity;

	DismissTimeSelectDialogListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		activity.timeSelectDialog.dismiss();
		activity.timeSelectDialog = null;
	}
}
