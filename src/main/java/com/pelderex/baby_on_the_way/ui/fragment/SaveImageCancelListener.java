/*
 * When the save-image progress dialog is cancelled, the fragment's "TASK_SAVE_IMAGE" task is shut
 * down.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class SaveImageCancelListener implements DialogInterface.OnCancelListener {
    final PictureViewFragment fragment;

    SaveImageCancelListener(PictureViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_SAVE_IMAGE");
    }
}
