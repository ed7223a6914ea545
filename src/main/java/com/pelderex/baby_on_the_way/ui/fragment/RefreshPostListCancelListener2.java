/*
 * Cancelling the refresh dialog passes the key TASK_REFRESH_POST_LIST to the fragment's shutdown;
 * the dialog is not used.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class RefreshPostListCancelListener2 implements DialogInterface.OnCancelListener {
    final BbsPostMoreReplylFragment fragment;

    RefreshPostListCancelListener2(BbsPostMoreReplylFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_REFRESH_POST_LIST");
    }

}
