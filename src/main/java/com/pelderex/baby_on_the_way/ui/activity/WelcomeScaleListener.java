/*
 * Animation listener that, each time the watched animation repeats, replaces it on the view with a
 * two-second bouncing scale animation. WelcomeScaleEndListener later restores the stored animation
 * on the same view.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

class WelcomeScaleListener implements Animation.AnimationListener {
    final WelcomeActivity welcomeActivity;
    final View view;
    final Animation animation;

    WelcomeScaleListener(WelcomeActivity activity, View view, Animation animation) {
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
        // The parameter is reassigned, so the repeating animation itself is left untouched. The
        // new one scales from 75% to 110% in both axes around the view's centre, with a pivot of
        // 0.5 relative to the view.
        a = new ScaleAnimation(
                0.75f, 1.1f, 0.75f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(2000);
        // The platform bounce interpolator is loaded through the welcome activity's context field.
        a.setInterpolator(AnimationUtils.loadInterpolator(welcomeActivity.context,
                android.R.anim.bounce_interpolator
                ));
        // When this replacement ends, the end listener sets the stored animation back, which
        // closes the cycle.
        a.setAnimationListener(new WelcomeScaleEndListener(this));
        view.clearAnimation();
        view.setAnimation(a);
    }
}
