/*
 * When the post-list dialog is cancelled, shuts down the "TASK_POST_LIST" task and finishes the
 * hosting activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class PostListCancelListener implements DialogInterface.OnCancelListener {
    final BbsPostListFragment fragment;

    PostListCancelListener(BbsPostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_POST_LIST");
        fragment.getActivity().finish();
    }
}
