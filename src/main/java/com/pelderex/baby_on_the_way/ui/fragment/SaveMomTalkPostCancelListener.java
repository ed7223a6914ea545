/*
 * Cancelling the dialog stops the save task registered as TASK_SAVE_MOM_TALK_POST and leaves the
 * fragment's isUploading flag as it is.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class SaveMomTalkPostCancelListener implements DialogInterface.OnCancelListener {
    final BeanmomSayNewWantToSayFragment fragment;

    SaveMomTalkPostCancelListener(BeanmomSayNewWantToSayFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_SAVE_MOM_TALK_POST");
    }
}
