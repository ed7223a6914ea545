/*
 * Background job that asks PersonFragment's circleDao for the circle of type byHospital and
 * broadcasts it under MyCircleDto.TAG as ACTION_FETCH_SPECIFY_CIRCLE.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.MyCircleDto;

import shu.dong.shu.plugin.utils.Logger;

class FetchSpecifyCircleTask2 implements Runnable {
	
	final PersonFragment fragment;
	
	FetchSpecifyCircleTask2(PersonFragment owner) {
		fragment = owner;
	}
	
	@Override
	public void run() {
		String action = "ACTION_FETCH_SPECIFY_CIRCLE";
		Intent data = new Intent(action);
		data.setComponent(fragment.getBroadcastComponent());
		try {
			MyCircleDto circle = fragment.circleDao.fetchCircleByType("byHospital");
			data.putExtra(MyCircleDto.TAG, circle);
			// Code 0 on success; any exception gives code 1 and its message under MSG.
			data.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			Logger.println(PersonFragment.TAG, "fetchSpecifyCircle", e);
			data.putExtra("RESULT_CODE", 1);
			data.putExtra("MSG", e.getMessage());
		}
		
		// An interrupted thread leaves the result unsent.
		if (!Thread.currentThread().isInterrupted()) {
			fragment.sendPrivateBroadcast(data);
		}
	}
	
}
