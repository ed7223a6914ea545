/*
 * Cancel handler for the refresh dialog: it shuts down the fragment's "TASK_REFRESH_POST_LIST"
 * task.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class RefreshPostListCancelListener implements DialogInterface.OnCancelListener {
    final BbsAddPostFragmentNew fragment;

    RefreshPostListCancelListener(BbsAddPostFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_REFRESH_POST_LIST");
    }
}
