/*
 * Runs one follow or unfollow call through the fragment's DAO on a worker thread, for the
 * fragment's beanmomId against one user. It reports the outcome in a broadcast
 * ACTION_FOLLOW_STATUS_CHANGE sent to the fragment's broadcast component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dao.MomTalkDao;

class FollowStatusChangeTask implements Runnable{
	final MyConcernFansAdapter adapter;
	final int status;
	final String userId;
	final int position;

	FollowStatusChangeTask(MyConcernFansAdapter concernfansadapter, int i,
			String s, int j) {
		super();
		this.adapter = concernfansadapter;
		status = i;
		userId = s;
		position = j;
	}

	public void run() {
		Intent intent = new Intent("ACTION_FOLLOW_STATUS_CHANGE");
		intent.setComponent(adapter.fragment.getBroadcastComponent());
		try {
			// Only 1 follows, and any other value cancels the follow. The status extra echoes
			// which call was made.
			if (status == 1) {
				adapter.fragment.momTalkDao.followBeanmom(
						adapter.fragment.beanmomId, userId);
				intent.putExtra("status", 1);
			} else {
				adapter.fragment.momTalkDao
						.cancelFollowBeanmom(adapter.fragment.beanmomId,
								userId);
				intent.putExtra("status", 2);
			}
			// The position extra is added only on success. On failure the intent carries
			// RESULT_CODE 1 and the exception message instead. The broadcast is sent in both
			// cases.
			intent.putExtra("position", position);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		adapter.fragment.sendPrivateBroadcast(intent);
	}
}
