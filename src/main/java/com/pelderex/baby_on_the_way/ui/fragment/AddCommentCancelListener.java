/*
 * Cancel handler for the add-comment dialog: cancelling it passes the "TASK_ADD_COMMENT" key to
 * the fragment's shutdown, so that named task is stopped.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddCommentCancelListener implements DialogInterface.OnCancelListener {
    final BbsAddCommentFragment fragment;

    AddCommentCancelListener(BbsAddCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The key must be the same string the fragment uses when it starts the comment task, or
        // shutdown will not find it.
        fragment.shutdown("TASK_ADD_COMMENT");
    }
}
