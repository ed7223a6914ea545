/*
 * Background job for WeeksDoctorFragment. It fetches the doctors on duty for the fragment's year
 * and month through circleDao, passing "starlevel" as the third argument. It broadcasts
 * ACTION_GET_WEEKS_DOCTOR with the list on success, or an error code and message on failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.DoctorOnDutyListDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class WeeksDoctorFetchTask implements Runnable {
	final WeeksDoctorFragment weeksDoctorFragment;

	WeeksDoctorFetchTask(WeeksDoctorFragment weeksDoctorFragment) {
		this.weeksDoctorFragment = weeksDoctorFragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent(
				"ACTION_GET_WEEKS_DOCTOR");
		intent.setComponent(this.weeksDoctorFragment
				.getBroadcastComponent());
		try {
			CrashLogger.log("devlog",
					"根据年份和月份获取本期医生");
			// year and month are converted to strings with String.valueOf. The values are read
			// from the fragment fields when the task runs, not when it was created.
			DoctorOnDutyListDto onDutyListDto = this.weeksDoctorFragment.circleDao
					.fetchDoctorOnDuty(
							String.valueOf(this.weeksDoctorFragment.year),
							String.valueOf(this.weeksDoctorFragment.month),
									"starlevel");
			// The list travels inside the intent under DoctorOnDutyListDto.TAG, which compiles
			// only because the DTO is Serializable or Parcelable.
			intent.putExtra(DoctorOnDutyListDto.TAG, onDutyListDto);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure no list extra is added, so the receiver must check RESULT_CODE before
			// reading it.
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
			CrashLogger.log("devlog", " e.getMessage()"+e.getMessage());
		}
		// An interrupted thread sends nothing.
		if (!Thread.currentThread().isInterrupted()) {
			this.weeksDoctorFragment.sendPrivateBroadcast(intent);
		}
	}
}
