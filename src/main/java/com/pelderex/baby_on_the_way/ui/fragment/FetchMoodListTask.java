/*
 * Background job that fetches moods matching a query through PersonHistoryFragment's moodDao and
 * broadcasts them under MoodDto.TAG as ACTION_REFRESH_MOOD_LIST to the fragment's component.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MoodDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchMoodListTask implements Runnable {
	
	final PersonHistoryFragment fragment;
	final String query;
	
	FetchMoodListTask(PersonHistoryFragment owner, String query) {
		fragment = owner;
		this.query = query;
	}

	@Override
	public void run() {
		String action = "ACTION_REFRESH_MOOD_LIST";
		Intent data = new Intent(action);
		data.setComponent(fragment.getBroadcastComponent());
		try {
			ArrayList<MoodDto> midList = fragment.moodDao.fetchMoods(query);
			data.putExtra(MoodDto.TAG, midList);
			// Code 0 marks success; 1 marks a failure whose exception message goes under MSG.
			data.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(PersonHistoryFragment.TAG, "refreshMoodList", e);
			data.putExtra("RESULT_CODE", 1);
			data.putExtra("MSG", e.getMessage());
		}
		
		// An interrupted thread sends no result at all.
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(data);
		}
	}
	
}
