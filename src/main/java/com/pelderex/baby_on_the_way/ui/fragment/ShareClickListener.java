/*
 * Shares a tapped row through ShareHelper, passing the item's title, photo URL, description and
 * URL.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.util.ShareHelper;

class ShareClickListener implements View.OnClickListener {
    final NewsOrKnowAdapter adapter;
    ShareClickListener(NewsOrKnowAdapter newsAdapter) {
        adapter = newsAdapter;
    }

    @Override
    public void onClick(View v) {

        // The position is the tag that getView sets on the share view at each bind.
        int position = (Integer) v.getTag();
        NewsOrKnowDto dto = adapter.getDto(position);
        ShareHelper.shareContent(adapter.fragment.getActivity(), dto.getTitle(),
                dto.getPhotoUrl(), dto.getDescription(), dto.getUrl());
    }

}
