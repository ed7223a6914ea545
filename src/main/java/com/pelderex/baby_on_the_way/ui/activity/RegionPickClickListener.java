/*
 * Opens the region picker from the hospital list: paging is reset to 1, the keyword box is cleared
 * and the keyboard hidden, then RegionListActivity starts with isFromHospSelect set and request
 * code 1000.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.Intent;
import android.view.View;

class RegionPickClickListener implements View.OnClickListener {

	final HospitalListActivity activity;
	
	RegionPickClickListener(HospitalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.page = 1;
		activity.keywordView.setText(null);
		activity.hideKeyboard(activity.keywordView);
		
		Intent intent = new Intent(activity.getApplicationContext(), RegionListActivity.class);
		intent.putExtra("isFromHospSelect", true);
		activity.startActivityForResult(intent,1000);			
	}
}
