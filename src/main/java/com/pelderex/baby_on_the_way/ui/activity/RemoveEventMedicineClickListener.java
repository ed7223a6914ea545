/*
 * Deletes the medicine at the tag's position from the event bean's medicine list, then redraws;
 * the int index makes remove positional.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RemoveEventMedicineClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	RemoveEventMedicineClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		activity.event.getEventBean().getMedicineList().remove(index);
		activity.refreshMedicineList();
	}
}
