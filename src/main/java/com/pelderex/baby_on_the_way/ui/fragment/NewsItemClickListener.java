/*
 * A single listener is shared by every news row. It reads the row's position from the tag that
 * NewsListAdapter.getView sets on each bind and converts that favourite to a NewsOrKnowDto. It
 * then starts FavorDetailActivity for a result, with tag 2 and the item as data.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.activity.FavorDetailActivity;

class NewsItemClickListener implements View.OnClickListener {

    final NewsListAdapter adapter;

    NewsItemClickListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        NewsOrKnowDto item = FavorNewsFragment.toNewsOrKnow(adapter.getFavor(position));
        Intent intent = new Intent(adapter.fragment.getActivity(), FavorDetailActivity.class);
        intent.putExtra("tag", 2);
        intent.putExtra("data", item);
        adapter.fragment.startActivityForResult(intent, 0);

    }
}
