/*
 * Opens medicine dialog 10025 with no preset name or unit; this handler does not check editing
 * mode.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class OpenNameInputClickListener implements View.OnClickListener {
	final AddEventActivity activity;

	OpenNameInputClickListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.showMedicineDialog(10025, null,
				null);
	}
}
