/*
 * Fetches the account through the fragment's userDao and reports the outcome to LoginFragment as a
 * private broadcast with action ACTION_GET_ACCOUNT. RESULT_CODE is 0 on success, the
 * ApiException's error code on an API failure, or 1 on any other exception; both failure cases
 * also carry MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

class GetAccountRunnable implements Runnable {
    final LoginFragment fragment;

    GetAccountRunnable(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public void run() {
        Intent intent = new Intent("ACTION_GET_ACCOUNT");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            // The return value is not put into the Intent; the receiver learns only whether the
            // call succeeded.
            fragment.userDao.fetchAccount(null);
            intent.putExtra("RESULT_CODE", 0);
        } catch (ApiException e) {
            Logger.println(LoginFragment.TAG, "getAccount", e);
            intent.putExtra("RESULT_CODE", e.getErrorCode());
            intent.putExtra("MSG", e.getMessage());
        } catch (Exception e) {
            Logger.println(LoginFragment.TAG, "getAccount", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
