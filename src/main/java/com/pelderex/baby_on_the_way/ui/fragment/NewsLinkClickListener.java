/*
 * Opens a favourite's target URL in whichever app handles ACTION_VIEW, finding the favourite
 * through the position stored in the clicked view's tag. A null target URL makes the click do
 * nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowFavorDto;

class NewsLinkClickListener implements View.OnClickListener {

    final NewsListAdapter adapter;

    NewsLinkClickListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        NewsOrKnowFavorDto item = adapter.getFavor(position);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (item.getTargeturl() != null) {
            intent.setData(Uri.parse(item.getTargeturl()));
            adapter.fragment.startActivity(intent);
        }
    }
}
