/*
 * Background job for WeeksDoctorFragment. It fetches the server time through userDao into the
 * fragment's serverTime field, then reports the outcome with an ACTION_GET_SERVER_TIME broadcast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

class WeeksDoctorServerTimeTask implements Runnable {
	final WeeksDoctorFragment weeksDoctorFragment;

	WeeksDoctorServerTimeTask(WeeksDoctorFragment weeksDoctorFragment) {
		this.weeksDoctorFragment = weeksDoctorFragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent(
				"ACTION_GET_SERVER_TIME");
		intent.setComponent(this.weeksDoctorFragment
				.getBroadcastComponent());
		try {
			// serverTime is set before the success broadcast, so the receiver can read it from the
			// fragment. On an exception it keeps its old value.
			this.weeksDoctorFragment.serverTime = this.weeksDoctorFragment.userDao.getServerTime();
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		// The broadcast is skipped if the thread was interrupted.
		if (!Thread.currentThread().isInterrupted()) {
			this.weeksDoctorFragment.sendPrivateBroadcast(intent);
		}
	}
}
