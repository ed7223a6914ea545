package com.pelderex.baby_on_the_way.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the search field has shrunk back, the report button returns on the net inquiry tab.
 */
class BabyClinicAnimatorListener extends AnimatorListenerAdapter {

    final BabyClinicActivity activity;

    BabyClinicAnimatorListener(BabyClinicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.currentTab == 1) {
            activity.reportButton.setVisibility(View.VISIBLE);
        }
    }
}
