/*
 * Deletes the entry at the tag's position from the event bean's luteum support list, then redraws
 * through refreshLuteumMedicineList; remove takes an int position.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RemoveLuteumSupportMedicineClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	RemoveLuteumSupportMedicineClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		activity.event.getEventBean().getLuteumSupportMedicineList().remove(index);
		activity.refreshLuteumMedicineList();
	}
}
