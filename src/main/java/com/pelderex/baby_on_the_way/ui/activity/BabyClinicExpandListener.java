package com.pelderex.baby_on_the_way.ui.activity;

import android.animation.ValueAnimator;

/**
 * Lays the search field out again at each step of its widening.
 */
class BabyClinicExpandListener implements ValueAnimator.AnimatorUpdateListener {

    final BabyClinicActivity activity;

    BabyClinicExpandListener(BabyClinicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.searchInput.requestLayout();
    }
}
