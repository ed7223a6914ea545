/*
 * Background job that fetches the current user's comment messages for a paging query through the
 * fragment's DAO, then broadcasts the result to the fragment's component. Success sends the list
 * with RESULT_CODE 0. An exception is logged and sent as RESULT_CODE 1 with its message, and an
 * interrupted thread sends nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyCommentListDto;

import shu.dong.shu.plugin.utils.Logger;

class FetchMessageListTask implements Runnable {

	final BbsMessageFragment fragment;
	final String query;

	FetchMessageListTask(BbsMessageFragment fragment,
			String query) {
		this.fragment = fragment;
		this.query = query;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_MESSAGE_LIST");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			MyCommentListDto messages = fragment.circleDao.fetchMyComments(fragment.userId, query);
			intent.putExtra(MyCommentListDto.TAG, messages);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception t) {
			Logger.println(BbsMessageFragment.TAG, "fetchMessageList", t);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", t.getMessage());
		}
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(intent);
		}
	}

}
