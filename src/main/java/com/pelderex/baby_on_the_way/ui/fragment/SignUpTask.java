/*
 * Submits the account, password and verification code typed into the sign-up fields on a worker
 * thread, then broadcasts ACTION_SIGN_UP with the outcome. The field text is read when the task
 * runs.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

class SignUpTask implements Runnable {

    final SignUpFragment fragment;

    SignUpTask(SignUpFragment signupfragment) {
        super();
        fragment = signupfragment;
    }

    public void run() {
        Intent intent = new Intent("ACTION_SIGN_UP");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            fragment.userDao.signUp(fragment.accountEdit.getText().toString(), fragment.pwdEdit.getText().toString(), fragment.verifyEdit.getText().toString());
            intent.putExtra("RESULT_CODE", 0);
        } catch (ApiException apiexception) {
            Logger.println(SignUpFragment.SIMPLE_NAME, "signUp", apiexception);
            intent.putExtra("RESULT_CODE", apiexception.getErrorCode());
            intent.putExtra("MSG", apiexception.getMessage());
        } catch (Exception exception) {
            Logger.println(SignUpFragment.SIMPLE_NAME, "signUp", exception);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", exception.getMessage());
        }
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
