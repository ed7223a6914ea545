/*
 * When it receives message 100, sets the list fragment's inner list view to full width and to the
 * pull list's current pixel height; any other message is ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class ListLayoutHandler extends Handler {

    final NewsOrKnowFragment fragment;

    ListLayoutHandler(NewsOrKnowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:

                // The height is read when the message is handled, so the message must be sent
                // after the pull list has been laid out, or the height is 0.
                fragment.pullListView.getListView().setLayoutParams(
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fragment.pullListView
                                .getHeight()));
        }
    }
}
