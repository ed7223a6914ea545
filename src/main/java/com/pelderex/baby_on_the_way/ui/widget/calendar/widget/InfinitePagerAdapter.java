/*
 * Wraps another PagerAdapter so a ViewPager can page without end: it reports a huge page count,
 * maps each position back onto the wrapped pages, and passes every other call straight through.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter{
    private PagerAdapter wrappedAdapter;

    public InfinitePagerAdapter(PagerAdapter paramPagerAdapter) 
    { this.wrappedAdapter = paramPagerAdapter; }

    public int getRealCount()
    {
      return this.wrappedAdapter.getCount();
    }

    // 销毁在Viewpager
    public void destroyItem(ViewGroup viewGroup, int position, Object obj)
    {
        // Positions wrap by modulo: with 4 real pages, position 10 maps to page 2. The wrapped
        // adapter needs at least one page, as a count of zero makes this throw
        // ArithmeticException.
        position %= getRealCount();
        this.wrappedAdapter.destroyItem(viewGroup, position, obj);
    }

    public void finishUpdate(ViewGroup viewGroup)
    {
        this.wrappedAdapter.finishUpdate(viewGroup);
    }

    public int getCount()
    {
      // Integer.MAX_VALUE, so the pager treats the pages as endless.
      return 2147483647;
    }

    public Object instantiateItem(ViewGroup viewGroup, int position)
    {
      position %= getRealCount();
      return this.wrappedAdapter.instantiateItem(viewGroup, position);
    }

    public boolean isViewFromObject(View view, Object obj)
    {
      return this.wrappedAdapter.isViewFromObject(view, obj);
    }

    public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
    {
      this.wrappedAdapter.restoreState(paramParcelable, paramClassLoader);
    }

    public Parcelable saveState()
    {
      return this.wrappedAdapter.saveState();
    }

    public void startUpdate(ViewGroup viewGroup)
    {
      this.wrappedAdapter.startUpdate(viewGroup);
    }
}
