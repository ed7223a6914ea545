/*
 * Background job that reads the server time through PersonSettingFragment's userDao and broadcasts
 * it under serverTime as ACTION_GET_SERVER_TIME.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class FetchServerTimeTask implements Runnable {
	
	final PersonSettingFragment fragment;
	
	FetchServerTimeTask(PersonSettingFragment owner) {
		fragment = owner;
	}

	@Override
	public void run() {
		String result = "ACTION_GET_SERVER_TIME";
		Intent data = new Intent(result);
		data.setComponent(fragment.getBroadcastComponent());
		try {
			data.putExtra("serverTime", fragment.userDao.getServerTime());
			// Code 0 on success; on any exception, code 1 with the message under MSG.
			data.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(PersonSettingFragment.SIMPLE_NAME, "fetchTopPostList", e);
			data.putExtra("RESULT_CODE", 1);
			data.putExtra("MSG", e.getMessage());
		}
		
		// Nothing is sent after an interrupt.
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(data);
		}
	}

}
