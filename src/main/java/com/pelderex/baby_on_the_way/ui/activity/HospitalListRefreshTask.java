/*
 * Fetches one page of the center list for the current region and keyword, then reports to
 * HospitalListActivity by private broadcast. RESULT_CODE is 0 with the list attached, 1001 for an
 * empty page, or 1 with MSG on any exception. A successful page also advances activity.page, so
 * the next run asks for the following page.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;

import com.pelderex.baby_on_the_way.dto.NewsCenterListDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

import shu.dong.shu.plugin.utils.Logger;

class HospitalListRefreshTask implements Runnable {

	final HospitalListActivity activity;
	
	HospitalListRefreshTask(HospitalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// With no region set, nothing is fetched and no broadcast is sent.
		if(activity.region != null){
			Intent intent = new Intent("ACTION_REFRESH_HOSPITAL_LIST");
			intent.setComponent(activity.getBroadcastComponent());
			try {
				activity.initialized = true;					
														
				NewsCenterListDto result = null;
				
				// WHOLE_CHINA is sent as a null region code, so the fetch is not limited to one
				// region.
				if(!activity.regionCode.equals("WHOLE_CHINA")){
					result = activity.newsDao.fetchCenterList(activity.regionCode, activity.keyword, String.valueOf(activity.page),null);
				}
				else{
					result = activity.newsDao.fetchCenterList(null, activity.keyword, String.valueOf(activity.page),null);
				}								
				
				CrashLogger.log("lenita", "ACTION_REFRESH_HOSPITAL_LIST,size() = " + result.getCenterList().size());
				if(result.getCenterList().size()==0){
					intent.putExtra("RESULT_CODE", 1001);
				}
				else{						
					// Only a non-empty page advances the counter: page 2 with results leaves page
					// at 3.
					activity.page ++;							
					intent.putExtra(NewsCenterListDto.TAG, result);
					intent.putExtra("RESULT_CODE", 0);
				}							
			} catch (Exception e) {
				Logger.println(HospitalListActivity.TAG, "refreshHospitalList", e);
				intent.putExtra("RESULT_CODE", 1);
				intent.putExtra("MSG", e.getMessage());
			}
			
			// An interrupted worker drops its result instead of broadcasting it.
			if(!Thread.currentThread().isInterrupted()) {
				activity.sendPrivateBroadcast(intent);
			}	
		}
	}
}
