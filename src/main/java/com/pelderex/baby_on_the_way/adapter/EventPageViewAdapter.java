/*
 * Pages a list of views that the caller supplies. instantiateItem adds the view at a position to
 * the pager and returns that view as the page key. destroyItem removes a view only while its
 * position is still inside the list. items must be assigned before the pager calls getCount, which
 * reads its size.
 */
package com.pelderex.baby_on_the_way.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class EventPageViewAdapter extends PagerAdapter {
    public List items;

    public void destroyItem(View container, int position, Object object) {
        if (position < this.items.size()) {
            ((ViewPager) container).removeView((View) this.items.get(position));
        }
    }

    public void finishUpdate(View container) {
    }

    public int getCount() {
        return this.items.size();
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.items.get(position), 0);
        return this.items.get(position);
    }

    public boolean isViewFromObject(View container, Object object) {
        return container == object;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View container) {
    }
}
