/*
 * Cancelling the progress dialog shown by toggleFollow asks the fragment to shut down the
 * background job registered as TASK_FOLLOW_STATUS_CHANGE.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class FollowStatusCancelListener implements DialogInterface.OnCancelListener {
	final MyConcernFansAdapter adapter;

	FollowStatusCancelListener(MyConcernFansAdapter concernfansadapter) {
		super();
		this.adapter = concernfansadapter;
	}

	public void onCancel(DialogInterface dialoginterface) {
		adapter.fragment
				.shutdown("TASK_FOLLOW_STATUS_CHANGE");
	}
}
