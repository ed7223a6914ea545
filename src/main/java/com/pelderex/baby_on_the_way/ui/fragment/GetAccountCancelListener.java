/*
 * When the dialog it is attached to is cancelled, asks LoginFragment to shut down the task named
 * TASK_GET_ACCOUNT.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class GetAccountCancelListener implements DialogInterface.OnCancelListener {
    final LoginFragment fragment;

    GetAccountCancelListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_GET_ACCOUNT");
    }
}
