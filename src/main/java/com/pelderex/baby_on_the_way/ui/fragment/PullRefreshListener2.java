/*
 * When a card flips, passes its front state to setAddEventVisible, but only when the fragment has
 * a userId.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.ui.widget.recyleview.FrontStateListener;

class PullRefreshListener2 implements FrontStateListener {
    final MainPageFragment fragment;

    PullRefreshListener2(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }

    @Override
    public void onFrontStateChanged(boolean isFront) {
        if (fragment.userId != null) {
            fragment.setAddEventVisible(isFront);
        }
    }
}
