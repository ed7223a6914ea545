/*
 * Row click handler for the news/knowledge list. It reads the row's position tag set in
 * NewsOrKnowListAdapter.getView, passes that item as the "newsInfo" parcelable, and sets "isNews"
 * to true only when fragment.type equals "information" before starting NewsOrKnowDetailActivity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.activity.NewsOrKnowDetailActivity;

class NewsDetailClickListener implements View.OnClickListener {
	final NewsOrKnowListAdapter adapter;

	NewsDetailClickListener(NewsOrKnowListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer; getView overwrites the row tag with the position on every
		// bind.
		int position = (Integer)v.getTag();
		final NewsOrKnowDto ITEM = adapter.getNews(position);
		Bundle bundle = new Bundle();
		bundle.putParcelable("newsInfo", ITEM);
		bundle.putBoolean("isNews", adapter.fragment.type.equals("information"));
		Intent intent = new Intent(adapter.fragment.getActivity(), NewsOrKnowDetailActivity.class);
        intent.putExtras(bundle);
		adapter.fragment.startActivity(intent);
	}

}
