/*
 * Main-thread handler for a search fragment. On message code 100 it sizes the result list view to
 * fill the width, with a fixed height equal to the result list's current height. All other codes
 * are ignored.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class SearchLayoutHandler extends Handler {
    final BaseSearchFragment fragment;

    SearchLayoutHandler(BaseSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // The height is read when the message is handled, so whoever sends it must do so
                // after the result list has been laid out, or the height may still be zero.
                fragment.resultList.getListView().setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, fragment.resultList.getHeight()
                ));
                break;
            default:
                break;
        }
    }
}
