/*
 * Fetches one page of the user's draft posts away from the caller and reports by private
 * broadcast. On success it sends RESULT_CODE 0 with the posts as a parcelable list. On failure it
 * sends RESULT_CODE 1 with the exception message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class MyDraftFetchTask implements Runnable {
	final MyDraftFragment fragment;

	MyDraftFetchTask(MyDraftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_TOP_POST_LIST");
		intent.setComponent(fragment.getBroadcastComponent());
		
		
		try {
			ArrayList posts = (ArrayList) fragment.circleDao.fetchAnonymousPosts(
					fragment.getUserId(), fragment.page,
					false, false, false,false,true);
			// The page counter advances only when the page returned posts. For example, page 3
			// with results makes the next fetch ask for page 4, while an empty page leaves it at
			// 3.
			if (posts.size() > 0) {
				fragment.page++;
			}

			intent.putParcelableArrayListExtra(MyPostListDto.TAG, posts);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(MyDraftFragment.TAG, "fetchTopPostList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}

		// The broadcast is skipped if the thread was interrupted.
		if (!Thread.currentThread().isInterrupted())
			fragment.sendPrivateBroadcast(intent);
	}
}
