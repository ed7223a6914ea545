/*
 * Logs in through the fragment's userDao and reports the outcome to LoginFragment as a private
 * broadcast with action ACTION_LOGIN. RESULT_CODE is 0 on success, the ApiException error code on
 * an API failure, or 1 for any other exception, and each failure also carries MSG.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;

import com.pelderex.baby_on_the_way.exception.ApiException;

import shu.dong.shu.plugin.utils.Logger;

class LoginRunnable implements Runnable {
    final LoginFragment fragment;

    final String password;

    final String account;

    LoginRunnable(LoginFragment loginFragment, String password) {
        this.fragment = loginFragment;
        // The account text is read from the input field here, on the thread that builds the
        // runnable, so run never touches the view.
        this.account = loginFragment.accountInput.getText().toString();

        this.password = password;
    }

    public void run() {
        Intent intent = new Intent("ACTION_LOGIN");
        intent.setComponent(fragment.getBroadcastComponent());

        try {
            // The account and the password are fixed when the runnable is built.
            fragment.userDao.login(account, password);
            intent.putExtra("RESULT_CODE", 0);
        } catch (ApiException e) {
            Logger.println(LoginFragment.TAG, "login", e);
            intent.putExtra("RESULT_CODE", e.getErrorCode());
            intent.putExtra("MSG", e.getMessage());
        } catch (Exception e) {
            Logger.println(LoginFragment.TAG, "login", e);
            intent.putExtra("RESULT_CODE", 1);
            intent.putExtra("MSG", e.getMessage());
        }

        if (!Thread.currentThread().isInterrupted()) {
            fragment.sendPrivateBroadcast(intent);
        }
    }
}
