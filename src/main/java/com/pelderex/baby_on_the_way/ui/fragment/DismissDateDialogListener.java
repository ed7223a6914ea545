/*
 * Click handler that closes PersonSettingFragment's date dialog and, unlike the logout handlers,
 * leaves the dialog field set.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DismissDateDialogListener implements View.OnClickListener {
	
	final PersonSettingFragment fragment;
	
	DismissDateDialogListener(PersonSettingFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.dateDialog.dismiss();
	}

}
