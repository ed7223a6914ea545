/*
 * Click listener that hands every click to the detail fragment's openForwardSay.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

    ReplyClickListener(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.openForwardSay();
    }

}
