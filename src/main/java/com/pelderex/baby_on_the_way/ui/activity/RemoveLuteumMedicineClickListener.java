/*
 * Deletes the entry at the tag's position from the event's own luteum medicine list, then redraws
 * it; remove takes an int position.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RemoveLuteumMedicineClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	RemoveLuteumMedicineClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		activity.event.getLuteumMedicineList().remove(index);
		activity.refreshLuteumMedicineList();
	}
}
