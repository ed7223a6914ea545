/*
 * Routes the doctor time-setting screen's clicks by view id: the two arrows page the calendar
 * fragment by a month, and the switch toggles the doctor's online state and saves it.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.R;

class DoctorTimeSettingClickListener implements View.OnClickListener {
	final DoctorTimeSettingActivity activity;
	DoctorTimeSettingClickListener(DoctorTimeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_arrow_left: //点击向左的箭头，显示前一个月日历数据
			activity.calendarFragment.previousMonth();
			break;
		case R.id.iv_arrow_right: //点击向右的箭头，显示下一个月日历数据
			activity.calendarFragment.nextMonth();
			break;
		// Other view ids fall through with no action.
		case R.id.iv_switch_button: // 开关，医生在线或不在线
			// The state is flipped first and saveDaySetting runs second, so the save starts only
			// after the change has been made.
			activity.setDoctorOnline(!activity.isDoctorOnline());
			activity.saveDaySetting();
			break;
		}
	}
}
