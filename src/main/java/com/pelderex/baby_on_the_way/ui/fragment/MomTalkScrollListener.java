/*
 * Tracks the talk list's scroll state and toggles the fragment's busy flag from it. The list is
 * marked busy while the user drags or flings it, and idle once scrolling stops.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.util.Log;
import android.widget.AbsListView;

class MomTalkScrollListener implements AbsListView.OnScrollListener {

    final MomTalkFragment fragment;

    MomTalkScrollListener(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    int scrollState;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        Log.d("test", "onScroll-----");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d("test", "onScrollStateChanged----------");
        // Keeps the most recent state reported by the list.
        this.scrollState = scrollState;
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                Log.d("test", "SCROLL_STATE_IDLE----------");
                // The flag is cleared only when neither a load-more nor a refresh is running.
                // Otherwise the list stays busy, as those operations set it.
                if (!fragment.isLoadingMore && !fragment.isRefreshing) {
                    fragment.setListBusy(false);
                }
                break;

            case SCROLL_STATE_TOUCH_SCROLL:
                Log.d("test", "SCROLL_STATE_TOUCH_SCROLL----------");
                // Dragging and flinging both mark the list busy, again only while no load-more or
                // refresh owns the flag.
                if (!fragment.isLoadingMore && !fragment.isRefreshing) {
                    fragment.setListBusy(true);
                }
                break;
            case SCROLL_STATE_FLING:
                Log.d("test", "SCROLL_STATE_FLING----------");
                if (!fragment.isLoadingMore && !fragment.isRefreshing) {
                    fragment.setListBusy(true);
                }
                break;
        }
    }
}
