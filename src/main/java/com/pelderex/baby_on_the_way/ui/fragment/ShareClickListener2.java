/*
 * Share button handler for list rows. It reads the position tag set in getView, fetches the item,
 * and hands its title, photo URL, description and URL to ShareHelper.shareContent along with the
 * fragment's activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.util.ShareHelper;

class ShareClickListener2 implements View.OnClickListener {
	final NewsOrKnowListAdapter adapter;

	ShareClickListener2(NewsOrKnowListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		final NewsOrKnowDto ITEM = adapter.getNews(position);
		// 分享
		ShareHelper.shareContent(adapter
				.fragment.getActivity(), ITEM.getTitle(), ITEM.getPhotoUrl(), ITEM
				.getDescription(), ITEM.getUrl());
	}

}
