/*
 * Click handler that closes PersonFragment's reset dialog, clears the user's pregnant flag through
 * userDao, then calls activeTask(0).
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class DismissAndRefreshListener implements View.OnClickListener {

	final PersonFragment fragment;
	
	DismissAndRefreshListener(PersonFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.resetDialog.dismiss();
		fragment.userDao.setPregnant(fragment.userId, false);
		fragment.activeTask(0);
	}

}
