/*
 * Click handler for doctor rows. It maps the tapped row's position tag to its DoctorOnDutyDto and
 * opens DoctorsHomepageActivity for that doctor with the fragment's userId.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelderex.baby_on_the_way.dto.DoctorOnDutyDto;
import com.pelderex.baby_on_the_way.ui.activity.DoctorsHomepageActivity;

class WeeksDoctorItemClickListener implements OnClickListener {
	final WeeksDoctorAdapter adapter;

	WeeksDoctorItemClickListener(WeeksDoctorAdapter weeksDoctorAdapter) {
		this.adapter = weeksDoctorAdapter;
	}

	@Override
	public void onClick(View v) {
		// 取得Tag
		int position = (Integer) v.getTag();
		// The position comes from the row tag that the adapter set when drawing the row. A stale
		// tag would open the wrong doctor or throw.
		DoctorOnDutyDto doctorOnDutyDto = this.adapter.getDoctor(position);
		DoctorsHomepageActivity.start(this.adapter.weeksDoctorFragment
				.getActivity(), doctorOnDutyDto,
				this.adapter.weeksDoctorFragment.userId, null,false);
	}
}
