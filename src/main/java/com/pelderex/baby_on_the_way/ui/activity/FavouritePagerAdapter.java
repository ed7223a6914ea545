/*
 * Supplies the favourites pager with fragments straight from the activity's fragments list, which
 * is read on every call, so list order is page order and list size is the page count.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class FavouritePagerAdapter extends FragmentStatePagerAdapter {

    final MyFavouriteActivity activity;

    public FavouritePagerAdapter(MyFavouriteActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
