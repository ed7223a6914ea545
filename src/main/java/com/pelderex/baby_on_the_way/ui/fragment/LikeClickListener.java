/*
 * Click listener that forwards every click to the detail fragment's onFavoriteClicked.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.view.View;

class LikeClickListener implements View.OnClickListener {

    LikeClickListener(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.onFavoriteClicked();
    }

}
