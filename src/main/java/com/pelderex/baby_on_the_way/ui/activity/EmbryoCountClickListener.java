/*
 * Opens single-select dialog 10006 with the event's current embryo count preselected.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class EmbryoCountClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	EmbryoCountClickListener(AddEventActivity addEventActivity) {
        this.activity = addEventActivity;
    }

	@Override
	public void onClick(View v) {
		int defaultIndex = activity.event.getEventBean().getEmbryoCount();
		// A negative count such as -1 is clamped to 0, so the dialog starts on its first entry.
		if (defaultIndex < 0) {
			defaultIndex = 0;
		}
		activity.showSingleSelectDialog(10006, defaultIndex);
	}
}
