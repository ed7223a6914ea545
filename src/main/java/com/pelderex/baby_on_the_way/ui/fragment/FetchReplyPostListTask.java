/*
 * Worker task that fetches one page of the user's reply posts for the fragment's postId and
 * pageNo. It broadcasts the list with RESULT_CODE 0, or RESULT_CODE 1 and MSG on failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyPostListDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchReplyPostListTask implements Runnable {

	final ReplyPostFragment fragment;

	FetchReplyPostListTask(ReplyPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_REPLY_POST_LIST");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			ArrayList replyPostList = (ArrayList) fragment.circleDao.fetchUserReplyPosts(fragment.postId, fragment.pageNo);
			// pageNo moves forward only when the page had rows, so after an empty page the next
			// load asks for the same page again. ReplyPostListChangeListener.onRefresh resets it
			// to 1.
			if (replyPostList.size() > 0) {
				fragment.pageNo++;
			}
			intent.putParcelableArrayListExtra(MyPostListDto.TAG,
					replyPostList);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception err) {
			Logger.println(ReplyPostFragment.SIMPLE_NAME, "fetchTopPostList", err);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", err.getMessage());
		}
		// 若当前线程被中断，则不再发送广播
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(intent);
		}
	}
}
