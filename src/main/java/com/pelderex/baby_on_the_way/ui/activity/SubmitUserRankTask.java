/*
 * Submits the user's rating for a reply and broadcasts ACTION_USER_SUBMIT_RANK with the result.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

/**
 * 用户评分
 */
class SubmitUserRankTask implements Runnable {
	final DoctorsHomepageActivity activity;
	SubmitUserRankTask(DoctorsHomepageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		// Nothing is sent while doctorId is null, even though the submit call itself uses userId,
		// replyId and submittedRank. submittedRank must be set before the task runs.
		if(activity.doctorId != null) {
			Intent intent = new Intent("ACTION_USER_SUBMIT_RANK");
			intent.setComponent(activity.getBroadcastComponent());
			try {
				activity.userDao8.submitDoctorRating(activity.userId, activity.replyId, activity.submittedRank);
				intent.putExtra("RESULT_CODE", 0);
			} catch (Exception e) {
				// Failure is reported as RESULT_CODE 1 with the exception message in MSG. An
				// interrupted thread sends no broadcast at all.
				intent.putExtra("RESULT_CODE", 1);
				intent.putExtra("MSG", e.getMessage());
			}
			if (!Thread.currentThread().isInterrupted()) {
				activity.sendPrivateBroadcast(intent);
			}
		}
	}
}
