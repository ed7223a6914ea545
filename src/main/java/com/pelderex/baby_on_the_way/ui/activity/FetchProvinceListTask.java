/*
 * Reloads the province list into the activity and then broadcasts ACTION_FETCH_PROVINCE_LIST with
 * RESULT_CODE 0 on success, or 1 with MSG on failure.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 获取省份列表
 *
 */
class FetchProvinceListTask implements Runnable {
	final HeartLetTheYearsCompleteActivity activity;
	FetchProvinceListTask(HeartLetTheYearsCompleteActivity activity) {
		this.activity = activity;
	}

	public void run() {
		CrashLogger.log("mira", "newsDao = new NewsDao(HeartLetTheYearsCompleteActivity.this)");
		Intent intent = new Intent("ACTION_FETCH_PROVINCE_LIST");
		intent.setComponent(activity.getBroadcastComponent());
		// This logs the size of the list the activity held before the fetch. It dereferences
		// provinceListDto, so that field must be non-null when the task starts.
		CrashLogger.log("mira", "ProvinceListDto() = "+activity.provinceListDto.getProvinceList().size());
		try {
	
			// A successful fetch replaces the activity's provinceListDto with the result for
			// argument 0L. On failure the old object stays in place.
			activity.provinceListDto = activity.newsDao.fetchProvinceList(0L);
			CrashLogger.log("mira", "data = newsDao.fetchProvinceList(0)");
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(HeartLetTheYearsCompleteActivity.TAG, "fetchProvinceList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}

		// The broadcast is skipped when the thread has been interrupted, so a cancelled fetch
		// sends no result.
		if (!Thread.currentThread().isInterrupted()) {
			activity.sendPrivateBroadcast(intent);
		}
	}
}
