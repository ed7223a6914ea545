/*
 * In editing mode, finds the clicked view's String tag among options 10019 and opens single-select
 * dialog 10019 with that position preselected.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class SelectTagOnceClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	SelectTagOnceClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		if (activity.editing) {
			final String tag = (String) v.getTag();
			final int index = activity.indexOfItem(activity.getSelectOptions(10019), tag);
			activity.showSingleSelectDialog(10019, index);
		}
	}
}
