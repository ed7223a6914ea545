/*
 * When its dialog is cancelled, stops the background work that the activity tracks under the name
 * "TASK_SAVE_DOCTOR_ONLINE_SETTING".
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.DialogInterface;

class CancelSaveDayDoctorOnlineSettingListener implements DialogInterface.OnCancelListener {
	final DoctorTimeSettingActivity activity;
	CancelSaveDayDoctorOnlineSettingListener(DoctorTimeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// This uses the same task name as the month-wide cancel listener, so cancelling either
		// dialog stops whichever save is registered under it.
		activity.shutdown("TASK_SAVE_DOCTOR_ONLINE_SETTING");
	}
}
