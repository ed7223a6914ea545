/*
 * In editing mode, opens medicine dialog 10025 prefilled with the name and unit of getMedicine at
 * the index in the view's Integer tag.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class EditMedicineClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	EditMedicineClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (activity.editing) {
			final int index = (Integer) v.getTag();
			activity.showMedicineDialog(10025, activity.getMedicine(index).getName(), activity.getMedicine(index).getUnit());
		}
	}
}
