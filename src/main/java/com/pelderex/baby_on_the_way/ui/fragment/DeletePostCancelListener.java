/*
 * Cancelling the attached dialog, though not a plain dismiss(), passes the task name
 * TASK_DELETE_POST to MomTalkFragment.shutdown.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class DeletePostCancelListener implements DialogInterface.OnCancelListener {

    final MomTalkFragment fragment;

    DeletePostCancelListener(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_DELETE_POST");
    }
}
