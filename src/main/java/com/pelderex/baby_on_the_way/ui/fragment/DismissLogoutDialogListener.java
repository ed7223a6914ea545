/*
 * Click handler that closes PersonSettingFragment's logout dialog without logging out.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DismissLogoutDialogListener implements View.OnClickListener {

	final PersonSettingFragment fragment;
	
	DismissLogoutDialogListener(PersonSettingFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.logoutDialog.dismiss();
		// Cleared after dismissing, so the fragment keeps no reference to the closed dialog.
		fragment.logoutDialog = null;
	}

}
