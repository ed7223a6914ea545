/*
 * Fetches one page of top posts on a worker thread through circleDao for the current user and
 * fragment.pageNo. It broadcasts the list or the error to the fragment as
 * ACTION_FETCH_TOP_POST_LIST.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class TopPostFetchTask implements Runnable{
	final BbsTopPostFragment fragment;

	TopPostFetchTask(BbsTopPostFragment topPostFragment) {
		super();
		fragment = topPostFragment;
	}

	public void run() {
		Intent intent = new Intent("ACTION_FETCH_TOP_POST_LIST");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			final ArrayList topPostList = (ArrayList) fragment.circleDao
					.fetchPostsV22(fragment.getUserId(),
							fragment.pageNo, true, false, false, false, false
					);
			// The page number advances only when the page had posts. For example, a result from
			// page 3 moves pageNo to 4, while an empty result leaves it at 3 for the next call.
			if (topPostList.size() > 0) {
				fragment.pageNo++;
			}
			// The returned list is cast to ArrayList, so the DAO's result must be one for
			// putParcelableArrayListExtra to accept it.
			intent.putParcelableArrayListExtra(MyPostListDto.TAG, topPostList);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(BbsTopPostFragment.TAG5, "fetchTopPostList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		if (!Thread.currentThread().isInterrupted())
			fragment.sendPrivateBroadcast(intent);
	}
}
