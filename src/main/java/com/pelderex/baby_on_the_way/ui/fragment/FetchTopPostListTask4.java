/*
 * Fetches the current page of the user's anonymous posts with all five flags false. It advances
 * the fragment's page counter when that page has posts, then broadcasts the list to the fragment
 * together with a status code.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchTopPostListTask4 implements Runnable {
	
	final MyPostFragment fragment;

	FetchTopPostListTask4(MyPostFragment fragment) {
		this.fragment = fragment;
	}
	

	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_TOP_POST_LIST");
		intent.setComponent(fragment.getBroadcastComponent());
		
		try {
			ArrayList dtos = (ArrayList) fragment.circleDao.fetchAnonymousPosts(
					fragment.getUserId(), fragment.page, false, false, false,
					false, false);
			// The counter moves only on a non-empty page, so an empty result makes the next load
			// ask for the same page again.
			if(dtos.size() > 0) {
				fragment.page ++;
			}
			intent.putParcelableArrayListExtra(MyPostListDto.TAG, dtos);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(MyPostFragment.TAG, "fetchTopPostList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		
		if(!Thread.currentThread().isInterrupted())
			fragment.sendPrivateBroadcast(intent);
	}

}
