/*
 * Removes one of two reminders, chosen by the clicked view's Integer tag, then redraws the
 * reminder list.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class RemindOptionClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	RemindOptionClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		// Tag 0 drops the first reminder by moving the second into its place; any other tag sets
		// the second to 0. Example: remind 30, secRemind 60, tag 0 gives remind 60, secRemind 0.
		if (tag == 0) {
			activity.event.setRemind(activity.event.getSecRemind());
			activity.event.setSecRemind(0);
		} else {
			activity.event.setSecRemind(0);
		}
		activity.refreshRemindList();
	}
}
