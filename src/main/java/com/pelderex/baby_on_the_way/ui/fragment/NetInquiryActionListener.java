/*
 * A tap on an inquiry row's head view opens the fragment's inquiry dialog for the hosting
 * activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class NetInquiryActionListener implements View.OnClickListener{

	final NetInquiryAdapter adapter;

	NetInquiryActionListener(NetInquiryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.showInquiryDialog(adapter.fragment.getActivity());
	}
	

}
