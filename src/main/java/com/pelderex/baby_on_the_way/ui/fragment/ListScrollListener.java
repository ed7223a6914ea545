/*
 * Scroll listener that keeps the fragment's title bar in step with the list. It calls
 * updateTitleBar on every scroll callback and on each known scroll-state change.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.util.Log;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final SelfBeanmomSayHomepageFragment fragment;
    /**
     * Holds the state most recently passed to onScrollStateChanged.
     */
    int scrollState;

    ListScrollListener( final SelfBeanmomSayHomepageFragment context ) {
        fragment = context;
    }

    @Override
    public void onScroll( final AbsListView absListView, final int i, final int i1, final int i2 ) {
        Log.d( "test", "onScroll-----" );
        fragment.updateTitleBar();
    }

    @Override
    public void onScrollStateChanged( final AbsListView absListView, final int i ) {
        Log.d( "test", "onScrollStateChanged----------" );
        scrollState = i;
        // Here 0, 1 and 2 are AbsListView's SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL and
        // SCROLL_STATE_FLING. All three cases do the same work apart from the log text.
        switch ( i ) {
            case 0:
                Log.d( "test", "SCROLL_STATE_IDLE----------" );
                fragment.updateTitleBar();
                break;
            case 1:
                Log.d( "test", "SCROLL_STATE_TOUCH_SCROLL----------" );
                fragment.updateTitleBar();
                break;
            case 2:
                Log.d( "test", "SCROLL_STATE_FLING----------" );
                fragment.updateTitleBar();
                break;
        }
    }
}
