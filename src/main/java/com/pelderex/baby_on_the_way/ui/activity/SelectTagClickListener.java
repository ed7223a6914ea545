/*
 * In editing mode, finds the clicked view's String tag among options 10017 and opens single-select
 * dialog 10017 with that entry preselected.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class SelectTagClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	SelectTagClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		if (activity.editing) {
			final String tag = (String) v.getTag();
			final int index = activity.indexOfItem(activity.getSelectOptions(10017), tag);
			activity.showSingleSelectDialog(10017, index);
		}
	}
}
