/*
 * Watches raw touches on the talk list. A move marks the list busy and hides both the keyboard and
 * the reply input layout. A finger lift or a cancel marks the list idle again.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class MomTalkTouchListener implements View.OnTouchListener {

    final MomTalkFragment fragment;

    MomTalkTouchListener(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.d("test", "listView2 --ACTION_UP or ACTION_CANCEL");
                // This clears busy without checking isLoadingMore or isRefreshing, unlike
                // MomTalkScrollListener.
                fragment.setListBusy(false);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("test", "listView2 --ACTION_MOVE");
                fragment.setListBusy(true);
                fragment.hideKeyboard(fragment.sayContentEdit);
                fragment.sayContentLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks itself.
        return false;
    }
}
