/*
 * Cancelling the attached dialog, though not a plain dismiss(), passes the task name TASK_COMMENT
 * to MomTalkFragment.shutdown.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class CommentCancelListener implements DialogInterface.OnCancelListener {

    final MomTalkFragment fragment;

    CommentCancelListener(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_COMMENT");
    }
}
