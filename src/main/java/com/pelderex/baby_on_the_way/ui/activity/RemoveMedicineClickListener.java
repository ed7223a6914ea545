/*
 * Deletes the entry at the tag's position from the event's own medicine list and redraws; the int
 * index makes remove positional.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RemoveMedicineClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	RemoveMedicineClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		activity.event.getMedicineList().remove(index);
		activity.refreshMedicineList();
	}
}
