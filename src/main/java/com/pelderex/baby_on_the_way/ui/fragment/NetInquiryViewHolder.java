/*
 * Caches a row's head and content views so NetInquiryAdapter can rebind recycled rows without
 * looking the views up again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.widget.HeadView;

class NetInquiryViewHolder {

	HeadView headView;

	View contentView;

	final NetInquiryAdapter adapter;

	NetInquiryViewHolder(NetInquiryAdapter adapter) {
		this.adapter = adapter ;
	}
	
	
}
