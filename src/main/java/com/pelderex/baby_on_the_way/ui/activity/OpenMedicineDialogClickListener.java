/*
 * Opens an empty medicine dialog 10024, with no preset name or unit, and only while the activity
 * is in editing mode.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class OpenMedicineDialogClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	OpenMedicineDialogClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		if (activity.editing) {
			activity.showMedicineDialog(10024, null, null);
		}
	}
}
