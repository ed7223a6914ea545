/*
 * Caches the child views of one MyCircleAdapter2 row, so getView can refill a recycled row without
 * looking them up again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.widget.TextView;

import com.pelderex.baby_on_the_way.ui.widget.HeadView;

class MyCircleViewHolder {
	HeadView logo;
	TextView parentName;
	TextView postNum;
	TextView latestInfo;
	TextView name;

	final MyCircleAdapter2 adapter;

	MyCircleViewHolder(MyCircleAdapter2 adapter) {
		this.adapter = adapter;
	}
}
