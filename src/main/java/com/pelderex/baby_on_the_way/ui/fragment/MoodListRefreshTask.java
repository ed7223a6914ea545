/*
 * Fetches the moods after a given id away from the caller and reports back by private broadcast.
 * On success the intent carries the list and RESULT_CODE 0. On failure it carries RESULT_CODE 1
 * and the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MoodDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class MoodListRefreshTask implements Runnable {
	final MoodListFragment fragment;
	final String lastId;

	MoodListRefreshTask(MoodListFragment fragment, String lastId) {
		this.fragment = fragment;
		this.lastId = lastId;
	}

	@Override
	public void run() {
		Intent intent = new Intent(
				"ACTION_REFRESH_MOOD_LIST");
		intent.setComponent(fragment.getBroadcastComponent());

		try {
			ArrayList moods = fragment.moodDao.fetchMoods(lastId);
			intent.putExtra(MoodDto.TAG, moods);
			intent.putExtra("RESULT_CODE",
					0);
		} catch (Exception e) {
			Logger.println(MoodListFragment.TAG, "refreshMoodList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}

		// An interrupted thread sends nothing, so a cancelled refresh produces no broadcast.
		if (!Thread.currentThread().isInterrupted())
			fragment.sendPrivateBroadcast(intent);
	}
}
