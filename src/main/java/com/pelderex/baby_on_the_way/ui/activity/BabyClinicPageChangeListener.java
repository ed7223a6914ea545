/*
 * Keeps the tab bar in step when the user swipes between the clinic pages.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.support.v4.view.ViewPager;

class BabyClinicPageChangeListener implements ViewPager.OnPageChangeListener {

    final BabyClinicActivity activity;

    BabyClinicPageChangeListener(BabyClinicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Swiping to a page selects the matching tab: 0 doctor page, 1 net inquiry.
     */
    @Override
    public void onPageSelected(int position) {
        // Stored first because BabyClinicAnimatorListener reads currentTab to decide whether to
        // show the report button; any position other than 0 selects the info tab.
        activity.currentTab = position;
        if (position == 0) {
            activity.selectDoctorTab();
        } else {
            activity.selectInfoTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
