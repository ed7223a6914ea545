/*
 * Handles message 100 by giving the pull list's inner list view a fixed height equal to the pull
 * list's current height, with width matching the parent; other message codes are ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class HerPostHandler extends Handler {

    final HerPostFragment fragment;

    HerPostHandler(HerPostFragment HerPostFragment) {
        super();
        this.fragment = HerPostFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                fragment.pullListView.getListView().setLayoutParams(new LinearLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT, fragment.pullListView.getHeight()));
                break;
        }
    }
}
