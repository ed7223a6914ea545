package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class FetchServerTimeTask implements Runnable {
	final HeartLetTheYearsCompleteActivity activity;
	FetchServerTimeTask(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the server time on the activity. The broadcast carries only RESULT_CODE, plus MSG on
	 * failure.
	 */
	public void run() {
		Intent intent = new Intent("ACTION_GET_SERVER_TIME");
		intent.setComponent(activity.getBroadcastComponent());
		try {
			activity.serverTime = activity.userDao.getServerTime();
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(HeartLetTheYearsCompleteActivity.TAG, "fetchTopPostList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}

		if (!Thread.currentThread().isInterrupted()) {
			activity.sendPrivateBroadcast(intent);
		}
	}
}
