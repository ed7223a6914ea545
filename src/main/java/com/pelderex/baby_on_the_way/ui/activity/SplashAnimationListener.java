/*
 * Animation listener for the splash screen that moves on to the welcome screen once the animation
 * ends, unless a click has already opened the link.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    final SplashActivity splashActivity;

    SplashAnimationListener(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // SplashLinkClickListener sets canJump to true after it opens the link, which suppresses
        // this automatic move.
        if (!splashActivity.canJump)
            splashActivity.gotoWelcome();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
