/*
 * Asks the server for a sign-up verification code for the account typed into accountEdit. It
 * broadcasts ACTION_FETCH_VERIFY_CODE with RESULT_CODE 0 on success, or 1 with MSG on any
 * exception. The account text is read when the task runs, not when it was created.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import shu.dong.shu.plugin.utils.Logger;

class FetchVerifyCodeTask implements Runnable {

    final SignUpFragment fragment;

    FetchVerifyCodeTask(SignUpFragment signupfragment) {
        super();
        fragment = signupfragment;
    }

    public void run() {
        Intent intent = new Intent("ACTION_FETCH_VERIFY_CODE");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            fragment.userDao.fetchSignUpVerifyCode(fragment.accountEdit.getText().toString());
            intent.putExtra("RESULT_CODE", 0);
        } catch (Exception exception) {
            Logger.println(SignUpFragment.SIMPLE_NAME, "fetchSignUpVerifyCode", exception);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", exception.getMessage());
        }
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
