/*
 * Cancelling the dialog this listener is attached to stops the fragment's comment-posting task,
 * registered as TASK_ADD_COMMENT.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddCommentCancelListener4 implements DialogInterface.OnCancelListener {
    final CommentFragment fragment;

    AddCommentCancelListener4(CommentFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(DialogInterface dialog) {
        this.fragment.shutdown("TASK_ADD_COMMENT");
    }
}
