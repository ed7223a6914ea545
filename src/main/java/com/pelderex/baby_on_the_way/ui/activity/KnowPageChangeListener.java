/*
 * Keeps the process and library tabs in step with the ViewPager.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Swiping to a page selects its tab: 0 process, 1 library.
 */
class KnowPageChangeListener implements ViewPager.OnPageChangeListener {
    final BabyKnowActivity activity;

    KnowPageChangeListener(BabyKnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 selects the process tab. Any other position selects the library tab.
        if (position == 0) {
            activity.selectProcessTab();
        } else {
            activity.selectLibraryTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
