/*
 * Cancelling the attached dialog, though not a plain dismiss(), passes the task name
 * TASK_MODIFY_PASSWORD to ModifyPwdFragment.shutdown.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class ModifyPwdCancelListener implements DialogInterface.OnCancelListener {

    final ModifyPwdFragment fragment;

    ModifyPwdCancelListener(ModifyPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_MODIFY_PASSWORD");
    }
}
