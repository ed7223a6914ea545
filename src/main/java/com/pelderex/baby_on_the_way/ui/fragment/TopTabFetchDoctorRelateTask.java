/*
 * Background job for TopTabFragment. It fetches the main-page quantities for the fragment's userId
 * and stores them in the fragment's userMainQuantityDto field. It then announces the outcome in an
 * ACTION_FETCH_DOCTOR_RELATE broadcast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class TopTabFetchDoctorRelateTask implements Runnable {

	final TopTabFragment topTabFragment;

	TopTabFetchDoctorRelateTask(TopTabFragment topTabFragment) {
		this.topTabFragment = topTabFragment;
	}

	@Override
	public void run() {
		CrashLogger.log("devlog", " ACTION_FETCH_DOCTOR_RELATE-->userId ="
				+ this.topTabFragment.userId);
		Intent intent = new Intent("ACTION_FETCH_DOCTOR_RELATE");
		intent.setComponent(this.topTabFragment.getBroadcastComponent());
		try {
			CrashLogger.log("devlog",
					"ACTION_FETCH_DOCTOR_RELATE-->fetchInfoList()");
			// The result is written to the shared fragment field before the success broadcast, so
			// the receiver can read it there. On an exception the field keeps its earlier value.
			this.topTabFragment.userMainQuantityDto = this.topTabFragment.userMainQuantityDao
					.getMainPageQuantity(
							this.topTabFragment.userId,
							null,
							null,
							null);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			// On failure the broadcast carries code 1 and the exception message instead of data.
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		// No broadcast is sent once the thread has been interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			this.topTabFragment.sendPrivateBroadcast(intent);
		}
	}
}
