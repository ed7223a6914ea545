/*
 * Click handler that closes PersonFragment's reset dialog; unlike DismissAndRefreshListener, it
 * leaves the pregnant flag unchanged.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DismissResetDialogListener implements View.OnClickListener {
	
	final PersonFragment fragment;
	
	DismissResetDialogListener(PersonFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.resetDialog.dismiss();
	}

}
