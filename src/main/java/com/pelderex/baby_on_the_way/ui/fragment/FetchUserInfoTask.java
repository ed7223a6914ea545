/*
 * Background job that loads PersonFragment's user info by userId and broadcasts it under
 * UserInfoDto.TAG as ACTION_FETCH_USER_INFO, with a result code and any failure message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.UserInfoDto;

import shu.dong.shu.plugin.utils.Logger;

class FetchUserInfoTask implements Runnable {
	
	final PersonFragment fragment;
	
	FetchUserInfoTask(PersonFragment owner) {
		fragment = owner;
	}

	@Override
	public void run() {
		// Without a userId nothing is fetched or broadcast, so the fragment gets no failure
		// either.
		if (fragment.userId != null) {
			String action = "ACTION_FETCH_USER_INFO";
			Intent data = new Intent(action);
			data.setComponent(fragment.getBroadcastComponent());
			try {
				UserInfoDto originalInfo = fragment.userDao.fetchUserInfo(fragment.userId);
				data.putExtra(UserInfoDto.TAG, originalInfo);
				data.putExtra("RESULT_CODE", 0);
			} catch (Exception e) {
				Logger.println(PersonFragment.TAG, "refreshUserInfo", e);
				data.putExtra("RESULT_CODE", 1);
				data.putExtra("MSG", e.getMessage());
			}
			
			// Skipped if the thread was interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				fragment.sendPrivateBroadcast(data);
			}
		}
	}
}
