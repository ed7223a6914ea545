/*
 * Opens reminder dialog 10003 preselecting the value stored at the tag's index, but only while
 * fewer than two reminder values exist.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class SelectedItemClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	SelectedItemClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (activity.remindValues.size() < 2) {
			final int index = (Integer) v.getTag();
			activity.showSingleSelectDialog(10003, (Integer) activity.remindValues.get(index));
		}
	}
}
