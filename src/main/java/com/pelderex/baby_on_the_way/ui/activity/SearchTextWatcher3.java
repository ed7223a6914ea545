/*
 * Refreshes HospitalCenterMatchActivity on every edit of its search text by calling
 * showHospitalOrNewsCenter(false, cityName); the changed text itself is only logged, not passed
 * on.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelderex.baby_on_the_way.util.CrashLogger;

class SearchTextWatcher3 implements TextWatcher {

	final HospitalCenterMatchActivity activity;
	
	SearchTextWatcher3(HospitalCenterMatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		CrashLogger.log(HospitalCenterMatchActivity.TAG, " s=" + s + " start=" + start + " before=" + before + " count=" + count);				
		// cityName is read at call time, so the refresh uses whichever city is selected now.
		activity.showHospitalOrNewsCenter(false,activity.cityName);
	}					
}
