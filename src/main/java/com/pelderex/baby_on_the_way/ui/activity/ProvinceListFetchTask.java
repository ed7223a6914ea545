/*
 * Fetches the province list through a fresh NewsDao on a worker thread and broadcasts
 * ACTION_FETCH_PROVINCE_LIST to HospitalCenterMatchActivity. The returned value is not used: the
 * broadcast carries only RESULT_CODE 0, or 1 with MSG after an exception. It is skipped if the
 * thread was interrupted.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dao.NewsDao;

class ProvinceListFetchTask implements Runnable {
	
	final HospitalCenterMatchActivity activity;
	
	ProvinceListFetchTask(HospitalCenterMatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		NewsDao newsDao = new NewsDao(activity);
		Intent intent = new Intent("ACTION_FETCH_PROVINCE_LIST");									
		intent.setComponent(activity.getBroadcastComponent());
		try {
			newsDao.fetchProvinceList(0L);
			intent.putExtra("RESULT_CODE", 0);
		} catch (Exception e) {
			e.printStackTrace();	
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		
		if(!Thread.currentThread().isInterrupted()) {
			activity.sendPrivateBroadcast(intent);
		}
	}

}
