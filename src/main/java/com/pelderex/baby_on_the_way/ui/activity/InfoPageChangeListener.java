/*
 * Keeps the tab row and the activity's page index in step with swipes.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Swiping to a page selects its tab and makes it the current page.
 */
class InfoPageChangeListener implements ViewPager.OnPageChangeListener {
    final BabyInformationActivity activity;

    InfoPageChangeListener(BabyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The search watcher reads currentPage to decide which page to rebuild, so it must be
        // updated on every swipe.
        activity.currentPage = position;
        // Position 0 selects the resource tab. Any other position selects the information tab.
        if (position == 0) {
            activity.selectResourceTab();
        } else {
            activity.selectInformationTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
