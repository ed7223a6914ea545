/*
 * Runs one countdown update on the fragment and skips it once the fragment is no longer added to
 * its activity.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

class ForgetPwdRefreshTask implements Runnable {

    final ForgetPwdFragment fragment;

    ForgetPwdRefreshTask(ForgetPwdFragment forgetPwdFragment) {
        this.fragment = forgetPwdFragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.updateCountdown();
        }
    }
}
