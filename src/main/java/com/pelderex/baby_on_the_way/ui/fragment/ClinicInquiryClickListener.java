/*
 * Handles a tap on an inquiry row's content by opening ClinicInquiryActiviry from the activity
 * that hosts the adapter's fragment, with no extras attached.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.ui.activity.ClinicInquiryActiviry;

class ClinicInquiryClickListener implements View.OnClickListener{

	final NetInquiryAdapter adapter;

	ClinicInquiryClickListener(NetInquiryAdapter adapter) {
		
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(),
				ClinicInquiryActiviry.class);
		adapter.fragment.startActivity(intent);
	}

}
