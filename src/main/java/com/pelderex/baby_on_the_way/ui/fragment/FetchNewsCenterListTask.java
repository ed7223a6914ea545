/*
 * Refetches the fragment's region center list by region code and keyword, without a page, and
 * keeps it on the fragment. The broadcast carries only the status code and, on failure, the
 * message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;

class FetchNewsCenterListTask implements Runnable{
	
	final NewsCenterFragment fragment;

	FetchNewsCenterListTask(NewsCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Resetting to an empty DTO first means a failed fetch leaves an empty list in the field
		// rather than the earlier results.
		this.fragment.regionCenterList = new NewsCenterListDto();
		Intent intent = new Intent("ACTION_GET_NEWS_CENTER_LIST1");
		intent.setComponent(this.fragment.getBroadcastComponent());
		
		try {
			this.fragment.regionCenterList = this.fragment.newsDao.fetchCenterList(
					this.fragment.regionCode, this.fragment.keyword, null, null);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			e.printStackTrace();
			intent.putExtra("MSG", e.getMessage());
			intent.putExtra("RESULT_CODE", 1);
		}
		if(!Thread.currentThread().isInterrupted())
		this.fragment.sendPrivateBroadcast(intent);
	}

}
