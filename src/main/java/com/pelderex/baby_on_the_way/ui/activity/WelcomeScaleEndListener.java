/*
 * Animation listener that, when the temporary scale animation ends, puts the stored animation of
 * its WelcomeScaleListener back on that listener's view.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.animation.Animation;

class WelcomeScaleEndListener implements Animation.AnimationListener {
    final WelcomeScaleListener scaleListener;

    WelcomeScaleEndListener(WelcomeScaleListener listener) {
        this.scaleListener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing first detaches the finished scale animation before the stored one is set again,
        // so the view alternates between the two.
        scaleListener.view.clearAnimation();
        scaleListener.view.setAnimation(scaleListener.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
