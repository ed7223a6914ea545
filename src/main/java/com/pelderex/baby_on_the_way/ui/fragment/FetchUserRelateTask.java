/*
 * Background job that loads main-page quantities for PersonFragment from its userId and three
 * relate times, stores them in the fragment's userMainQuantityDto and broadcasts
 * ACTION_FETCH_USER_RELATE carrying only a result code.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class FetchUserRelateTask implements Runnable {
	
	final PersonFragment owner;
	
	FetchUserRelateTask(PersonFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		String action = "ACTION_FETCH_USER_RELATE";
		Intent data = new Intent(action);
		data.setComponent(owner.getBroadcastComponent());
		try {
			CrashLogger.log("devlog", "ACTION_FETCH_USER_RELATE-->fetchInfoList()");
			owner.userMainQuantityDto = owner.userMainQuantityDao.getMainPageQuantity(owner.userId,
					owner.atMeRelateTime,
					owner.myPostRelateTime,
					owner.talkRelateTime);
			// Cleared only after a successful fetch, so after a failure the next run sends the
			// same times again.
			owner.atMeRelateTime = null;
			owner.myPostRelateTime = null;
			owner.talkRelateTime = null;
			
			data.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			data.putExtra("RESULT_CODE", 1);
			data.putExtra("MSG", e.getMessage());
		}
		if (!Thread.currentThread().isInterrupted()) {
			owner.sendPrivateBroadcast(data);
		}
	}
	
}
