/*
 * In editing mode, reads the clicked view's String tag, looks it up among options 10025, then
 * opens medicine dialog 10025 with no preset name or unit.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class ConfirmTagClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	ConfirmTagClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		if (activity.editing) {
			final String tag = (String) v.getTag();
			activity.indexOfItem(activity.getSelectOptions(10025), tag);
			activity.showMedicineDialog(10025, null, null);
		}
	}
}
