/*
 * Background job that gets the main reply amounts from the fragment's DAO and broadcasts them to
 * the fragment's component with RESULT_CODE 0. On an exception it sends RESULT_CODE 1 with the
 * exception's message instead. Nothing is sent if the thread was interrupted.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dao.CircleDao;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class FetchMainReplyPostsTask implements Runnable {

	final BbsMainFragment fragment;
	
	FetchMainReplyPostsTask(BbsMainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent("ACTION_GET_MAIN_REPLY_POST");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			CrashLogger.log("tester", "ACTION_GET_MAIN_REPLY_POST");
			String amounts[] = fragment.circleDao.fetchMainReplyQuantity();
			intent.putExtra(CircleDao.TAG, amounts);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception t) {
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", t.getMessage());
		}
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(intent);
		}
	}

}
