/*
 * Opens an item's share URL in whatever app handles ACTION_VIEW for it, starting from the
 * fragment. The item comes from the position tag on the clicked view, and startActivity throws
 * ActivityNotFoundException if no app can open the URI.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;

class ShareUrlClickListener implements View.OnClickListener {
	final NewsOrKnowListAdapter adapter;

	ShareUrlClickListener(NewsOrKnowListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		final NewsOrKnowDto ITEM = adapter.getNews(position);
		// 打开分享链接
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		Uri contentUrl = Uri.parse(ITEM.getShareUrl());
		viewIntent.setData(contentUrl);
		adapter.fragment.startActivity(viewIntent);
	}

}
