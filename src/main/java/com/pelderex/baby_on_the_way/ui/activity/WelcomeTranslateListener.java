/*
 * Animation listener that, on each repeat of the watched animation, swaps in a two-second bouncing
 * drop animation. WelcomeTranslateEndListener later restores the stored animation on the view.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

class WelcomeTranslateListener implements Animation.AnimationListener {
    final WelcomeActivity welcomeActivity;
    final View view;
    final Animation animation;

    WelcomeTranslateListener(WelcomeActivity activity, View view, Animation animation) {
        welcomeActivity = activity;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation a) {
        // The float constructor takes absolute pixel deltas, so the view moves from 120 pixels
        // above its place down to it, with no horizontal movement.
        a = new TranslateAnimation(0f, 0f, -120f, 0f);
        a.setDuration(2000);
        a.setInterpolator(AnimationUtils.loadInterpolator(welcomeActivity.context,
                android.R.anim.bounce_interpolator));
        // The end listener restores the stored animation once this one finishes.
        a.setAnimationListener(new WelcomeTranslateEndListener(this));
        view.clearAnimation();
        view.setAnimation(a);
    }
}
