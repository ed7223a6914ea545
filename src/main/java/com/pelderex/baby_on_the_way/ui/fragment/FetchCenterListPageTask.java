/*
 * Fetches one page of the center list for the fragment's region and keyword, then broadcasts the
 * outcome to the fragment's broadcast component. Success puts the DTO under NewsCenterListDto.TAG
 * with RESULT_CODE 0, and a thrown fetch sends RESULT_CODE 1 with MSG instead.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class FetchCenterListPageTask implements Runnable {
	
	final NewsCenterFragment fragment;
	final String page;

	FetchCenterListPageTask(NewsCenterFragment fragment, String page) {
		this.fragment = fragment;
		this.page = page;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_CENTER_LIST");
		intent.setComponent(this.fragment.getBroadcastComponent());
		
		String regionCode = null;
		try {
			CrashLogger.log("devuser", "NewsCenterFragment--> page ="+this.page);
			// The whole-country selection is sent without a region code
			if(!this.fragment.regionCode.equals("WHOLE_CHINA")) {
				regionCode = this.fragment.regionCode;
			} else {
				regionCode = null;
			}
			// The page string is passed as given, and the fourth argument is null here.
			NewsCenterListDto dto = this.fragment.newsDao.fetchCenterList(
					regionCode, this.fragment.keyword, page, null);
			intent.putExtra(NewsCenterListDto.TAG, dto);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(NewsCenterFragment.TAG, "fetchCenterList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		// An interrupted thread sends nothing, so a cancelled fetch leaves the screen as it was.
		if (!Thread.currentThread().isInterrupted())
			this.fragment.sendPrivateBroadcast(intent);
	}


}
