/*
 * Supplies a ViewPager with four DateFragment pages, all built on the first request and cached, so
 * a position returns the same fragment instance every time.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelderex.baby_on_the_way.ui.widget.calendar.DateFragment;

import java.util.ArrayList;

public class MonthPagerAdapter extends FragmentPagerAdapter {

  private ArrayList fragments;

  public MonthPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  public ArrayList getFragments()
  {
    // Built once for every getCount position; later calls reuse the same list.
    if (this.fragments == null) {
      this.fragments = new ArrayList();
      for (int i = 0; i < getCount(); i++) {
        this.fragments.add(new DateFragment());
      }
    }
    return this.fragments;
  }

  public int getCount() {
    return 4;
  }

  public Fragment getItem(int position) {
    return (DateFragment)getFragments().get(position);
  }
}
