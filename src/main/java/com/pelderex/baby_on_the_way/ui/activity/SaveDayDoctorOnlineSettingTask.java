/*
 * Saves one day's online or offline state for the doctor, then sends two broadcasts with the same
 * action carrying the outcome.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.ui.fragment.DoctorCalendarFragment;

import shu.dong.shu.plugin.utils.Logger;

class SaveDayDoctorOnlineSettingTask implements Runnable {

	final DoctorTimeSettingActivity activity;

	SaveDayDoctorOnlineSettingTask(DoctorTimeSettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Intent intent = new Intent("com.pelderex.baby.action_save_day_doctor_online_setting");
		// The first intent is addressed to the DoctorCalendarFragment class and carries the new
		// state, the selected day's epoch milliseconds, and on failure MSG.
		intent.setClass(activity, DoctorCalendarFragment.class);
		intent.putExtra("isOnLine", activity.doctorOnline);
		intent.putExtra("time", activity.selectedDate.toDate().getTime());
		// The second intent goes to the activity's broadcast component and carries only
		// RESULT_CODE, 0 for success or 1 for failure.
		Intent intent2 = new Intent("com.pelderex.baby.action_save_day_doctor_online_setting");
		intent2.setComponent(activity.getBroadcastComponent());
		try {
			// The day is sent to the server as a decimal string of its millisecond time.
			activity.doctorDataDao.saveDayDoctorOnlineSetting(activity.userDao.getUserId(), activity.selectedDate.toDate().getTime() + "", activity.doctorOnline);
			intent.putExtra("RESULT_CODE", 0);
			intent2.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println("tomas", "saveDoctorOnlineSetting", e);
			intent.putExtra("RESULT_CODE", 1);
			intent2.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}

		// Both broadcasts are skipped together if the thread was interrupted, so their receivers
		// never see only half the result.
		if (!Thread.currentThread().isInterrupted()) {
			activity.sendPrivateBroadcast(intent);
			activity.sendPrivateBroadcast(intent2);
		}
	}
}
