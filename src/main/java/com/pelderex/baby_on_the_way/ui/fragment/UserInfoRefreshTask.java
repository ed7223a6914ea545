/*
 * Refreshes the user's summary on a worker thread and stores it in the fragment's momSummary
 * field. It then broadcasts ACTION_FETCH_USER_RELATE with the result code, unless the thread has
 * been interrupted.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class UserInfoRefreshTask implements Runnable{
	final BeanmomSayMyConcernOrFansFragment fragment;

	UserInfoRefreshTask(BeanmomSayMyConcernOrFansFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public void run() {
		// With a null beanmomId nothing is fetched and no broadcast is sent.
		if (fragment.beanmomId != null) {
			Intent intent = new Intent("ACTION_FETCH_USER_RELATE");
			intent.setComponent(fragment.getBroadcastComponent());
			try {
				// The same id is passed as both arguments to fetchMomSummary.
				fragment.momSummary = fragment.momTalkDao.fetchMomSummary(
						fragment.beanmomId, fragment.beanmomId);
				intent.putExtra("RESULT_CODE", 0);
			} catch (Exception e) {
				Logger.println(BeanmomSayMyConcernOrFansFragment.TAG, "refreshUserInfo",
						e);
				intent.putExtra("RESULT_CODE", 1);
				intent.putExtra("MSG", e.getMessage());
			}
			if (!Thread.currentThread().isInterrupted())
				fragment.sendPrivateBroadcast(intent);
		}
	}
}
