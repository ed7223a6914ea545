/*
 * Fetches a doctor's main-page counts and broadcasts them with a result code under
 * ACTION_GET_DOCTOR_RELATE.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.UserMainQuantityDto;

class FetchDoctorRelateTask implements Runnable {
	final DoctorsHomepageActivity activity;
	FetchDoctorRelateTask(DoctorsHomepageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// With a null doctorId the task does nothing at all: no query and no broadcast.
		if(activity.doctorId != null) {
			Intent intent = new Intent("ACTION_GET_DOCTOR_RELATE");
			intent.setComponent(activity.getBroadcastComponent());
			try {
				// The three null arguments are passed as they are. The DTO travels in the intent
				// under UserMainQuantityDto.TAG.
				UserMainQuantityDto userMainQuantityDto = activity.userMainQuantityDao.getMainPageQuantity(activity.doctorId, null, null, null);
				intent.putExtra(UserMainQuantityDto.TAG, userMainQuantityDto);
				intent.putExtra("RESULT_CODE", 0);

			} catch (Exception e) {
				// The failure path sets RESULT_CODE 1 and MSG and adds no DTO extra, so a receiver
				// should check the code before reading the DTO.
				intent.putExtra("RESULT_CODE", 1);
				intent.putExtra("MSG", e.getMessage());
			}
			if (!Thread.currentThread().isInterrupted()) {
				activity.sendPrivateBroadcast(intent);
			}
		}
	}
}
