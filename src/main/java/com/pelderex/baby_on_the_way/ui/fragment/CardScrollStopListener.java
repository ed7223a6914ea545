/*
 * When the card list finishes loading its views, records the centred card position and posts
 * message 102 to the fragment's handler after a 100 ms delay.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.ui.widget.recyleview.ViewLoadFinishedListener;

class CardScrollStopListener implements ViewLoadFinishedListener {
    final MainPageFragment fragment;

    CardScrollStopListener(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }

    @Override
    public void onViewLoadFinished() {
        fragment.currentPosition = fragment.recyclerView.getCenterChildPosition();
        fragment.handler.sendEmptyMessageDelayed(102, 100);
    }
}
