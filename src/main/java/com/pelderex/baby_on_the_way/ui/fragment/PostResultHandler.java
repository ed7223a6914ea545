/*
 * Turns error messages from PostListLoadTask into toasts on the UI thread.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.util.CommonUtils;

class PostResultHandler extends Handler {
    final PostResultFragment fragment;

    PostResultHandler(PostResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // Code 1 carries the server message in obj. With no message nothing is shown.
            case 1:
                if (msg.obj == null) {
                    break;
                }
                // Any message mentioning ConnectTimeoutException gets the poor-network string;
                // other messages are shown as they are.
                if (msg.obj.toString().contains("ConnectTimeoutException")) {
                    CommonUtils.showToast(fragment.getActivity(), R.string.net_is_not_good);
                } else {
                    CommonUtils.showToast(fragment.getActivity(), msg.obj.toString());
                }
                break;
            default:
                break;
        }
    }
}
