/*
 * Runs the time-setting activity's startup steps from messages posted to it, chosen by the
 * message's what code.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.os.Handler;
import android.os.Message;

class DoctorTimeSettingHandler extends Handler {
	final DoctorTimeSettingActivity activity;
	DoctorTimeSettingHandler(DoctorTimeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// For code 100 the calendar is set up before the saved online setting is fetched. Any code
		// other than 100 or 101 is ignored.
		case 100:
			activity.initCalendar();
			activity.fetchDoctorOnlineSetting();
			break;
		case 101:
			activity.fetchServerTime();
			break;
		default:
			break;
		}
	}
}
