/*
 * Deletes the blood-check item at the position in the view's Integer tag, then redraws that list;
 * the int argument makes List.remove work by position.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RemoveCheckBloodItemClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	RemoveCheckBloodItemClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		activity.event.getEventBean().getCheckBloodItemList().remove(index);
		activity.refreshCheckBloodList();
	}
}
