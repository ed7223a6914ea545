/*
 * Cancel listener that asks the detail fragment to shut down the task registered under
 * "TASK_ADD_COMMENT" when the dialog it is attached to is cancelled.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddCommentCancelListener2 implements DialogInterface.OnCancelListener {

    AddCommentCancelListener2(BbsPostDetailFragment fragment) {
        this.fragment = fragment;
    }

    final BbsPostDetailFragment fragment;

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_ADD_COMMENT");
    }

}
