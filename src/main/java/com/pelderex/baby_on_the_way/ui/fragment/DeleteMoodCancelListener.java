/*
 * Cancelling the attached dialog, though not a plain dismiss(), passes the task name TASK_DEL_MOOD
 * to MoodDetailFragment.shutdown.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class DeleteMoodCancelListener implements DialogInterface.OnCancelListener {

    final MoodDetailFragment fragment;

    DeleteMoodCancelListener(MoodDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_DEL_MOOD");
    }
}
