/*
 * Closes the activity's delete-confirmation dialog and nothing more, so a click here deletes
 * nothing.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class DismissDeleteConfirmDialogListener implements View.OnClickListener {
	final AddEventActivity activity;

	DismissDeleteConfirmDialogListener(AddEventActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.deleteConfirmDialog.dismiss();
	}
}
