/*
 * Shares one favourite news entry through ShareHelper, passing its title, picture URL, content and
 * target URL. The entry is found from the position tag that NewsListAdapter sets on the share
 * view.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowFavorDto;
import com.pelderex.baby_on_the_way.util.ShareHelper;

class NewsShareClickListener implements View.OnClickListener {

    final NewsListAdapter adapter;

    NewsShareClickListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        NewsOrKnowFavorDto item = adapter.getFavor(position);
        ShareHelper.shareContent(adapter.fragment.getActivity(),
                item.getTitle(), item.getPicurl(), item.getContent(), item.getTargeturl());

    }
}
