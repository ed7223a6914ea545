/*
 * Cancelling the attached dialog, though not a plain dismiss(), passes the task name
 * TASK_SAVE_POST_STATUS to MomTalkFragment.shutdown.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class SavePostStatusCancelListener implements DialogInterface.OnCancelListener {

    final MomTalkFragment fragment;

    SavePostStatusCancelListener(MomTalkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_SAVE_POST_STATUS");
    }
}
