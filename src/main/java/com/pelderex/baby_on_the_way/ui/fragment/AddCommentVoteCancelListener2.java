/*
 * Cancelling the vote progress dialog passes the key TASK_ADD_COMMENT_VOTE to the fragment's
 * shutdown; the dialog argument is never read.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddCommentVoteCancelListener2 implements DialogInterface.OnCancelListener {
    final BbsPostMoreReplylFragment fragment;

    AddCommentVoteCancelListener2(BbsPostMoreReplylFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_ADD_COMMENT_VOTE");
    }

}
