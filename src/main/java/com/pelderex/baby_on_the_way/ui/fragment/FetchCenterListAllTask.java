/*
 * Loads the whole center list on a worker thread, stores it on the fragment and reports the
 * outcome by private broadcast: RESULT_CODE 0 on success, or 1 with the exception message under
 * MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class FetchCenterListAllTask implements Runnable {
	
	final NewsCenterFragment fragment;
	
	FetchCenterListAllTask(NewsCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Intent intent = new Intent("ACTION_FETCH_CENTER_LIST_ALL");
		intent.setComponent(this.fragment.getBroadcastComponent());
		
		try {
			// All four filters are null, so nothing narrows the request, and the result goes into
			// the fragment field rather than the intent, so receivers read it from there.
			this.fragment.allCenterList = this.fragment.newsDao.fetchCenterList(
					null, null, null, null);
			intent.putExtra("RESULT_CODE", 0);
		} catch(Exception e) {
            Logger.println(NewsCenterFragment.TAG, "fetchCenterList", e);
			intent.putExtra("RESULT_CODE", 1);
			intent.putExtra("MSG", e.getMessage());
		}
		if(!Thread.currentThread().isInterrupted())
		this.fragment.sendPrivateBroadcast(intent);
	}

}
