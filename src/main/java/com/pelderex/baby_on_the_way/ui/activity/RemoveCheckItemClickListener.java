/*
 * Deletes the check item at the position in the view's Integer tag, then redraws the list; passing
 * an int selects List.remove by position.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RemoveCheckItemClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	RemoveCheckItemClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		activity.event.getEventBean().getCheckItemList().remove(index);
		activity.refreshCheckItemList();
	}
}
