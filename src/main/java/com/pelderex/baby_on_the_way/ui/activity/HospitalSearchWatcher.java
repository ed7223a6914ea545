/*
 * Turns each edit of the hospital search box into a new query: the keyword is copied from the
 * view, or set to null when the box is empty, and paging restarts at 1 before
 * registerNetworkReceiver is called.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class HospitalSearchWatcher implements TextWatcher {

	final HospitalListActivity activity;
	
	HospitalSearchWatcher(HospitalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
		CrashLogger.log(HospitalListActivity.TAG, " s=" + s + " start=" + start + " before=" + before + " count=" + count);
		
		// Reads the view's text rather than s; an empty box leaves keyword null, so the next fetch
		// is not filtered by keyword.
		if(!TextUtils.isEmpty(activity.keywordView.getText().toString())){
			activity.keyword=activity.keywordView.getText().toString();
			CrashLogger.log("lenita", "regionC = "+ activity.regionCode + " , keywordStr = " + activity.keyword);
		}	
		else {
			activity.keyword = null;				
		}
				
		// Every keystroke resets paging, so typing two characters triggers two calls, each from
		// page 1.
		activity.page = 1;									
		activity.registerNetworkReceiver();
	}	
}
