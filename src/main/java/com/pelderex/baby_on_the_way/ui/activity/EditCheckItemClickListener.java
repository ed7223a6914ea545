/*
 * In editing mode, opens medicine dialog 10024 prefilled with the name and unit of the luteum
 * medicine at the index in the view's Integer tag.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class EditCheckItemClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	EditCheckItemClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (activity.editing) {
			final int index = (Integer) v.getTag();
			activity.showMedicineDialog(10024, activity.getLuteumMedicine(index).getName(), activity.getLuteumMedicine(index).getUnit());
		}
	}
}
