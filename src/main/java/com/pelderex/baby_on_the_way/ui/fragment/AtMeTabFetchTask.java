/*
 * Background job for the tab fragment. It asks the DAO for the main-page quantities of sTitle,
 * stamped with the current time in milliseconds. It then reports the outcome to the fragment in an
 * ACTION_FETCH_USER_RELATE broadcast.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import java.util.Calendar;

class AtMeTabFetchTask implements Runnable {

	final AtMeTabFragment atMeTabFragment;

	AtMeTabFetchTask(AtMeTabFragment atMeTabFragment) {
		this.atMeTabFragment = atMeTabFragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_USER_RELATE");
		intent.setComponent(this.atMeTabFragment.getBroadcastComponent());
		try {
			this.atMeTabFragment.userMainQuantityDao.getMainPageQuantity(
					AtMeTabFragment.sTitle,
					String.valueOf(Calendar.getInstance().getTimeInMillis()),
					null,
					null);
			// The broadcast carries only RESULT_CODE 0 for success or 1 with MSG on any exception,
			// not the fetched data.
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		// If the thread was interrupted, no broadcast is sent.
		if (!Thread.currentThread().isInterrupted()) {
			this.atMeTabFragment.sendPrivateBroadcast(intent);
		}
	}
}
