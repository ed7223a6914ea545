/*
 * Message 100 fixes the pull list's inner list view to the pull list's current height and full
 * parent width; any other message code does nothing.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class HospListHandler extends Handler {

    final HospListResultFragment fragment;

    HospListHandler(HospListResultFragment HospListResultFragment) {
        super();
        this.fragment = HospListResultFragment;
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
