/*
 * Cancelling the dialog sets the fragment's isUploading flag to true, then stops the task
 * registered as TASK_SAVE_MOM_TALK_POST.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class SaveMomTalkPostAbortListener implements DialogInterface.OnCancelListener {
    final BeanmomSayNewWantToSayFragment fragment;

    SaveMomTalkPostAbortListener(BeanmomSayNewWantToSayFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(DialogInterface dialog) {
        fragment.isUploading = true;
        fragment.shutdown("TASK_SAVE_MOM_TALK_POST");
    }
}
