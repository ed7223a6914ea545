/*
 * Background job that fetches circles for a paging query from the fragment's DAO and broadcasts
 * the outcome to the fragment's component. Success carries the list with RESULT_CODE 0. Any
 * exception is logged and sent as RESULT_CODE 1 with its message.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class FetchCommunionCirclesTask implements Runnable {

	final BbsCommunionFragment fragment;
	final String query;

	FetchCommunionCirclesTask(BbsCommunionFragment fragment,
			String query) {
		this.fragment = fragment;
		this.query = query;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_COMMUNION_CIRCLE_LIST");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			ArrayList<MyCircleDto> circles = fragment.circleDao.fetchCircles(query);
			intent.putParcelableArrayListExtra(MyCircleDto.TAG, circles);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception t) {
			Logger.println(BbsCommunionFragment.TAG, "fetchCommunionCircleList", t);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", t.getMessage());
		}
		// If the thread has been interrupted, nothing is sent, so a cancelled fetch delivers no
		// result at all.
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(intent);
		}
	}

}
