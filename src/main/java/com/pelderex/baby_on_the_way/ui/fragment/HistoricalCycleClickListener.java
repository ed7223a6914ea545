/*
 * Opens PatientHistoryFragmentNew for one of the user's historical cycles, chosen by the clicked
 * view's position tag, over the hidden PersonSettingFragment with a back stack entry.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.dto.UserInfoDto;

import java.util.ArrayList;

class HistoricalCycleClickListener implements View.OnClickListener {

	final PersonSettingFragment fragment;
	
	HistoricalCycleClickListener(PersonSettingFragment owner) {
		this.fragment = owner;
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
		transaction.hide(fragment);
		int position = Integer.class.cast(v.getTag());
		// The first two values of the cycle's time group become the third and fourth arguments; a
		// group shorter than two throws IndexOutOfBoundsException.
		ArrayList<String> timeGroup = ((UserInfoDto.TimeStamp) fragment.originalInfo.getHistoricalcycleList().get(position)).getTimeGroup();
		transaction.add(R.id.fragment_container, PatientHistoryFragmentNew.newInstance(
				fragment.userId, 
				"", 
				timeGroup.get(0), 
				timeGroup.get(1),
				false));
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
}
