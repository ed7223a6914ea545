/*
 * Opens NewsOrKnowDetailActivity for a tapped list row. It passes the row's item as the "newsInfo"
 * parcelable and the fragment's isInformation flag as "isNews".
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.activity.NewsOrKnowDetailActivity;

class NewsItemClickListener2 implements View.OnClickListener {
    final NewsOrKnowAdapter adapter;
    NewsItemClickListener2(NewsOrKnowAdapter newsAdapter) {
        adapter = newsAdapter;
    }

    @Override
    public void onClick(View v) {

        // The index comes from the plain tag that getView rewrites on every bind, so a recycled
        // row opens the item it currently shows.
        int position = (Integer) v.getTag();
        NewsOrKnowDto dto = adapter.getDto(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("newsInfo", dto);
        bundle.putBoolean("isNews", adapter.fragment.isInformation);
        Intent intent = new Intent(adapter.fragment.getActivity(),
                NewsOrKnowDetailActivity.class);
        intent.putExtras(bundle);
        adapter.fragment.startActivity(intent);
    }
}
