/*
 * Asks userDao to start a password reset for the account text currently in the fragment's input,
 * then reports the outcome in an ACTION_FETCH_VERIFY_CODE intent sent through the fragment's
 * sendPrivateBroadcast. RESULT_CODE is 0 on success, the exception's error code on ApiException,
 * or 1 together with the exception message as MSG for any other failure.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

class ForgetPwdCodeTask implements Runnable {

    final ForgetPwdFragment fragment;

    ForgetPwdCodeTask(ForgetPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int code;
        Intent intent = new Intent("ACTION_FETCH_VERIFY_CODE");
        intent.setComponent(fragment.getBroadcastComponent());
        try {
            fragment.userDao.applyResetPwd(fragment.accountInput.getText().toString());
            code = 0;
            intent.putExtra("RESULT_CODE", code);
        } catch (ApiException e) {
            Logger.println(ForgetPwdFragment.TAG, "fetchForgetPWDVerifyCode", e);
            code = e.getErrorCode();
            intent.putExtra("RESULT_CODE", code);
        } catch (Exception e) {
            Logger.println(ForgetPwdFragment.TAG, "fetchForgetPWDVerifyCode", e);
            code = 1;
            intent.putExtra("RESULT_CODE", code);
            intent.putExtra("MSG", e.getMessage());
        }
        // An interrupted thread sends nothing, so a task that was cancelled delivers no result at
        // all, not even an error.
        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
