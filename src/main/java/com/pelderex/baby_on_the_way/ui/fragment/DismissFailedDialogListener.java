/*
 * Click handler that only closes PersonFragment's failed dialog, leaving the pregnant flag
 * unchanged and starting no task.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DismissFailedDialogListener implements View.OnClickListener {

	final PersonFragment fragment;
	
	DismissFailedDialogListener(PersonFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.failedDialog.dismiss();
	}

}
