/*
 * Animation listener that, when the temporary drop animation ends, puts the stored animation of
 * its WelcomeTranslateListener back on that listener's view.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.animation.Animation;

class WelcomeTranslateEndListener implements Animation.AnimationListener {
    final WelcomeTranslateListener translateListener;

    WelcomeTranslateEndListener(WelcomeTranslateListener listener) {
        this.translateListener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing first removes the finished translate animation, so the view returns to the
        // stored animation and the cycle can start again.
        translateListener.view.clearAnimation();
        translateListener.view.setAnimation(translateListener.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
