/*
 * Cancelling the add-comment progress dialog passes the key TASK_ADD_COMMENT to the fragment's
 * shutdown; the dialog itself is not examined.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddCommentCancelListener3 implements DialogInterface.OnCancelListener {
    final BbsPostMoreReplylFragment fragment;

    AddCommentCancelListener3(BbsPostMoreReplylFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_ADD_COMMENT");
    }

}
