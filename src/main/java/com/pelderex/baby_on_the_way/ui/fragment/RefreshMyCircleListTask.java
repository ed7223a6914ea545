/*
 * Background job that fetches the user's circles from the fragment's DAO and broadcasts them to
 * the fragment's component with RESULT_CODE 0. An exception is logged and sent as RESULT_CODE 1
 * with its message. The fetch takes no cursor, so each run reloads the whole list, and an
 * interrupted thread sends nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import java.util.ArrayList;

import shu.dong.shu.plugin.utils.Logger;

class RefreshMyCircleListTask implements Runnable {

	final BbsMyCircleFragment fragment;

	RefreshMyCircleListTask(BbsMyCircleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent("ACTION_REFRESH_MY_CIRCLE_LIST");
		intent.setComponent(fragment.getBroadcastComponent());
		try {
			ArrayList<MyCircleDto> circles = fragment.circleDao.fetchMyCircles();
			intent.putParcelableArrayListExtra(MyCircleDto.TAG, circles);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception t) {
			Logger.println(BbsMyCircleFragment.TAG, "refreshMyCircleList", t);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", t.getMessage());
		}
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(intent);
		}
	}

}
