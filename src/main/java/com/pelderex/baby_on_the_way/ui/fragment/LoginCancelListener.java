/*
 * When the dialog it is attached to is cancelled, asks LoginFragment to shut down the task named
 * TASK_LOGIN.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginFragment fragment;

    LoginCancelListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void onCancel(DialogInterface dialog) {
        fragment.shutdown("TASK_LOGIN");
    }
}
