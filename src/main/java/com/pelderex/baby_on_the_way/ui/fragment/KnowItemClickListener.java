/*
 * Opens the detail screen for one favourite knowledge entry. The favourite at the position
 * captured when the row was built is converted to a NewsOrKnowDto and passed as the newsInfo
 * parcelable, with isNews false.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.activity.NewsOrKnowDetailActivity;

class KnowItemClickListener implements View.OnClickListener {

    final KnowListAdapter adapter;
    final int position;

    KnowItemClickListener(KnowListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NewsOrKnowDto favorDto = FavorKnowFragment.toNewsOrKnow(adapter.getFavor(position));
        Bundle bundle = new Bundle();
        bundle.putParcelable("newsInfo", favorDto);
        bundle.putBoolean("isNews", false);
        Intent i = new Intent(adapter.fragment.getActivity(),
                NewsOrKnowDetailActivity.class);
        i.putExtras(bundle);
        // Starting through the fragment rather than its activity makes the result come back to the
        // fragment's onActivityResult, with request code 0.
        adapter.fragment.startActivityForResult(i, 0);

    }

}
