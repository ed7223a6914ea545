/*
 * Saves the doctor's online days for the month, keeping only entries at or after the calendar
 * helper's current time, and then sends two broadcasts with the same action.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.ui.fragment.DoctorCalendarFragment;

import java.util.ArrayList;
import java.util.List;

import shu.dong.shu.plugin.utils.Logger;

class SaveDoctorOnlineSettingTask implements Runnable {

	final DoctorTimeSettingActivity activity;

	SaveDoctorOnlineSettingTask(DoctorTimeSettingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Intent intent = new Intent("com.pelderex.baby.action_save_doctor_online_setting");
		intent.setClass(activity, DoctorCalendarFragment.class);
		Intent intent2 = new Intent("com.pelderex.baby.action_save_doctor_online_setting");
		intent2.setComponent(activity.getBroadcastComponent());
		try {
			ArrayList<String> onlineSettingList = new ArrayList<String>();
			// The cutoff comes from AppContext's calendar helper rather than the device clock.
			long currrentTime = AppContext.getInstance().getCalendarHelper().toDate().getTime();
			// 只保存当前时间之后的在线设置
			for (Long doctorOnlineSetting : (List<Long>) AppContext.getInstance().getDoctorOnlineList()) {
				// The comparison is inclusive. For a cutoff t and entries t-1, t and t+86400000,
				// the saved list is "t" and "t+86400000" as decimal strings.
				if (doctorOnlineSetting >= currrentTime) {
					onlineSettingList.add(String.valueOf(doctorOnlineSetting));
				}
			}
			activity.doctorDataDao.saveMonthDoctorOnlineSetting(activity.userDao.getUserId(), onlineSettingList);
			// Only the fragment-bound intent gets RESULT_CODE, and MSG on failure. intent2 carries
			// only the action.
			intent.putExtra("RESULT_CODE", 0);

		} catch (Exception e) {
			Logger.println("tomas", "saveDoctorOnlineSetting", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}

		if (!Thread.currentThread().isInterrupted()) {
			activity.sendPrivateBroadcast(intent);
			activity.sendPrivateBroadcast(intent2);
		}
	}
}
