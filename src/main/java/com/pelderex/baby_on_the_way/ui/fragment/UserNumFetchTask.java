/*
 * Loads either the fans list or the followed list for the fragment's user on a worker thread and
 * stores it in fragment.dataList. It then broadcasts ACTION_FETCH_USER_NUM with the result code,
 * unless the thread has been interrupted.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class UserNumFetchTask implements Runnable{
	final BeanmomSayMyConcernOrFansFragment fragment;

	UserNumFetchTask(BeanmomSayMyConcernOrFansFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// dataList is reset to an empty list before anything else. A null beanmomId or a failed
		// fetch therefore leaves it empty rather than holding the previous result.
		fragment.dataList = new ArrayList();
		if (fragment.beanmomId != null) {
			Intent intent = new Intent("ACTION_FETCH_USER_NUM");
			intent.setComponent(fragment.getBroadcastComponent());
			try {
				CrashLogger.log("jomira1", "获取粉丝或者关注数量和列表,isMyFans区分是获取粉丝列表还是关注列表");
				// The fragment's isMyFans flag is passed through unchanged to choose which of the
				// two lists the DAO returns.
				fragment.dataList = fragment.momTalkDao.fetchUserFollowOrFansList(
						fragment.beanmomId, fragment.isMyFans);
				intent.putExtra("RESULT_CODE", 0);
			} catch (Exception e) {
				Logger.println(BeanmomSayMyConcernOrFansFragment.TAG, "fetchNum",
						e);
				intent.putExtra("RESULT_CODE", 1);
				intent.putExtra("MSG", e.getMessage());
			}
			if (!Thread.currentThread().isInterrupted())
				fragment.sendPrivateBroadcast(intent);
		}
	}
}
