/*
 * Handles a tap on a hospital row by returning that hospital to the caller: the result Intent
 * carries it under HospitalDto.TAG with RESULT_OK, and then the list activity finishes.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.HospitalDto;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class HospitalItemClickListener implements View.OnClickListener {

	final HospitalListAdapter adapter;
	
	HospitalItemClickListener(HospitalListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The row's plain tag is the position that HospitalListAdapter.getView stored on its last
		// bind.
		int position = (Integer)v.getTag();												
		CrashLogger.log("lenita", "position(Hospital) = " + position);

		Intent intent = new Intent();
		intent.putExtra(HospitalDto.TAG, adapter.getHospital(position));										
		adapter.activity.setResult(Activity.RESULT_OK,intent);						
		adapter.activity.finish();
	}
}
