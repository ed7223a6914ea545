/*
 * Cancel handler for the add-post progress dialog: it marks the fragment as uploading, then shuts
 * down the "TASK_ADD_POST" task.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class AddPostCancelListener implements DialogInterface.OnCancelListener {
    final BbsAddPostFragmentNew fragment;

    AddPostCancelListener(BbsAddPostFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag is set before shutdown, and AddNewPostTask clears it again only when it starts
        // running.
        fragment.uploading = true;
        fragment.shutdown("TASK_ADD_POST");
    }
}
