/*
 * Main-thread handler for TaTheReplyPostFragment. Message 100 resizes the pull list's inner
 * ListView, and any other code is ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class ReplyPostHandler2 extends Handler {

    final TaTheReplyPostFragment fragment;

    ReplyPostHandler2(TaTheReplyPostFragment tathereplypostfragment) {
        super();
        fragment = tathereplypostfragment;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            case 100:
                // Give the inner list view the full height of the pull list
                fragment.pullListView.getListView().setLayoutParams(new LinearLayout.LayoutParams(-1, fragment.pullListView.getHeight()));
                return;
        }
    }
}
