/*
 * Click handler that closes and drops PersonSettingFragment's logout dialog, clearing the field
 * before calling logout.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class LogoutConfirmListener implements View.OnClickListener {

	final PersonSettingFragment fragment;
	
	LogoutConfirmListener(PersonSettingFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.logoutDialog.dismiss();
		fragment.logoutDialog = null;
		fragment.logout();
	}
	
}
