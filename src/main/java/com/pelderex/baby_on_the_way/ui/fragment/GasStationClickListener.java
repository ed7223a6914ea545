/*
 * Click handler on the failed dialog that closes it, clears the user's pregnant flag, calls
 * activeTask(0), then opens BbsModuleActivity on the GasStation type.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.BbsModuleActivity;

class GasStationClickListener implements View.OnClickListener {
	
	final PersonFragment fragment;
	
	GasStationClickListener(PersonFragment owner) {
		fragment = owner;
	}

	@Override
	public void onClick(View v) {
		fragment.failedDialog.dismiss();
		fragment.userDao.setPregnant(fragment.userId, false);
		fragment.activeTask(0);
		BbsModuleActivity.startWithSpecifyType(fragment.getActivity(), "GasStation");
	}

}
