/*
 * Advances the verification code countdown, and does nothing once the fragment is no longer added
 * to an activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

class SignUpRefreshTask implements Runnable {

    final SignUpFragment fragment;

    SignUpRefreshTask(SignUpFragment signupfragment) {
        super();
        fragment = signupfragment;
    }

    public void run() {
        if (fragment.isAdded()) {
            fragment.updateVerifyCountdown();
        }
    }
}
