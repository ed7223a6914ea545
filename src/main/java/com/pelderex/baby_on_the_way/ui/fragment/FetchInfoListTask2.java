/*
 * Background job that fetches one page of info items matching keyword from newsDao and reports the
 * result to the fragment as an "ACTION_FETCH_INFO_LIST" broadcast. It reads fragment.page and
 * advances it whenever a page has results.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

/**
 * 获得百科或资讯列表
 */
class FetchInfoListTask2 implements Runnable {
	final NewsOrKnowSearchFragment fragment;
	final String keyword;

	FetchInfoListTask2(NewsOrKnowSearchFragment fragment, String keyword) {
		this.fragment = fragment;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_INFO_LIST");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			ArrayList list = new ArrayList();
			// A blank keyword skips the query and leaves the list empty.
			if (!TextUtils.isEmpty(keyword))
				list = fragment.newsDao.fetchInfoList(fragment.getUserId(),
						fragment.type, keyword, fragment.page);

			// The page advances only when rows arrive. An empty result while page still equals 1
			// sends code 1001 with no list, and any other outcome sends the list with code 0.
			if (list.size() > 0)
				fragment.page++;
			if(fragment.page==1 && list.size() == 0)
				intent.putExtra("RESULT_CODE", 1001);
			else {
				intent.putExtra(NewsOrKnowDto.TAG, list);
				intent.putExtra("RESULT_CODE", 0);
			}
		} catch (Exception e) {
			Logger.println(NewsOrKnowSearchFragment.TAG, "fetchInfoList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}

		// A task interrupted by shutdown finishes quietly without broadcasting.
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(intent);
		}
	}

}
