/*
 * Opens the share URL of the tapped list row in whatever app handles ACTION_VIEW, taking the row
 * index from the clicked view's Integer tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;

class LinkClickListener implements View.OnClickListener {
    final NewsOrKnowAdapter adapter;
    LinkClickListener(NewsOrKnowAdapter newsAdapter) {
        adapter = newsAdapter;
    }

    @Override
    public void onClick(View v) {

        int position = (Integer) v.getTag();
        NewsOrKnowDto dto = adapter.getDto(position);

        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        // If a row has no share URL, tapping it does nothing.
        if (dto.getShareUrl() != null) {
            intent2.setData(Uri.parse(dto.getShareUrl()));
            adapter.fragment.startActivity(intent2);
        }
    }
}
