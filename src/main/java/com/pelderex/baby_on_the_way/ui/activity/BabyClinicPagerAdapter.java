/*
 * Serves pages straight from the activity's fragments list, with the page count equal to the
 * list's size.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages come straight from activity.fragments (doctor page, net inquiry).
 */
class BabyClinicPagerAdapter extends FragmentStatePagerAdapter {

    final BabyClinicActivity activity;

    BabyClinicPagerAdapter(BabyClinicActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is raw, hence the cast; position must be a valid index into fragments.
        return (Fragment) activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
