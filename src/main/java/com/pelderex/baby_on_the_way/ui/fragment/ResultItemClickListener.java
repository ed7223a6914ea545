/*
 * Opens NewsOrKnowDetailActivity for one search result, using the item captured when the listener
 * was built rather than one read from a view tag.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelderex.baby_on_the_way.dto.NewsOrKnowDto;
import com.pelderex.baby_on_the_way.ui.activity.NewsOrKnowDetailActivity;

class ResultItemClickListener implements View.OnClickListener {
    final NewsOrKnowResultFragment fragment;
    final NewsOrKnowDto dto;

    ResultItemClickListener(NewsOrKnowResultFragment fragment, NewsOrKnowDto dto) {
        this.fragment = fragment;
        this.dto = dto;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("newsInfo", this.dto);
        // isNews is true only when the result fragment's type is exactly "information"; a null
        // type throws NullPointerException here.
        bundle.putBoolean("isNews", fragment.type.equals("information"));
        Intent intent = new Intent(fragment.getActivity(),
                NewsOrKnowDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
