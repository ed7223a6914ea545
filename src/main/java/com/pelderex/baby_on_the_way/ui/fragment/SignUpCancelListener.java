/*
 * Dialog cancel hook for sign-up: cancelling the dialog asks the fragment to shut down the task
 * named TASK_SIGN_UP.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.DialogInterface;

class SignUpCancelListener implements android.content.DialogInterface.OnCancelListener {

    final SignUpFragment fragment;

    SignUpCancelListener(SignUpFragment signupfragment) {
        super();
        fragment = signupfragment;
    }

    public void onCancel(DialogInterface dialoginterface) {
        fragment.shutdown("TASK_SIGN_UP");
    }
}
