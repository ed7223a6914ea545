/*
 * Loads the current user's rating of a doctor into the activity, then reports the outcome in an
 * ACTION_GET_DOCTOR_RANK broadcast.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

/**
 * 返回用户对当前医生的评分
 */
class FetchDoctorRankTask implements Runnable {
	final DoctorsHomepageActivity activity;
	FetchDoctorRankTask(DoctorsHomepageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Intent intent = new Intent("ACTION_GET_DOCTOR_RANK");
		intent.setComponent(activity.getBroadcastComponent());
		try {
			// docRatings is assigned before the broadcast goes out, so a receiver can read it.
			// RESULT_CODE is 0 on success; on failure it is 1 and MSG holds the exception message.
			activity.docRatings = activity.userDao8.fetchDoctorRating(activity.userId, activity.replyId);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			e.printStackTrace();
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		// If the running thread was interrupted, no broadcast is sent, so a cancelled task reports
		// nothing.
		if (!Thread.currentThread().isInterrupted()) {
			activity.sendPrivateBroadcast(intent);
		}
	}
}
