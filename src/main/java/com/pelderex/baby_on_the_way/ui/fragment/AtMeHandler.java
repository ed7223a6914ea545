/*
 * When it receives message 100, sets the AtMeFragment's inner list view to full width and to the
 * pull list's current pixel height; any other message is ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class AtMeHandler extends Handler {
    final AtMeFragment fragment;
    AtMeHandler(AtMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // The height is read when the message is handled, so it must arrive after layout;
                // before that, getHeight returns 0.
                fragment.pullListView.getListView().setLayoutParams(
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment.pullListView.getHeight()));
                break;
        }
    }
}
