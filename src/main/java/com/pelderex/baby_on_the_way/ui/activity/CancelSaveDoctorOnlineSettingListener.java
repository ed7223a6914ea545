/*
 * When its dialog is cancelled, stops the save of the doctor's online time settings through the
 * activity's shutdown with the task name "TASK_SAVE_DOCTOR_ONLINE_SETTING".
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.DialogInterface;

class CancelSaveDoctorOnlineSettingListener implements DialogInterface.OnCancelListener {
	final DoctorTimeSettingActivity activity;
	CancelSaveDoctorOnlineSettingListener(DoctorTimeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) { //取消在线时间设置
		activity.shutdown("TASK_SAVE_DOCTOR_ONLINE_SETTING");
	}
}
