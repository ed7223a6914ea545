/*
 * Keeps the calendar in step with its ViewPager: when a page is selected, it reports the old
 * selection as deselected, moves the controller's base date to that page's month or week, and
 * rebinds every date fragment to its page presenter.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.support.v4.view.ViewPager;

import com.pelderex.baby_on_the_way.ui.widget.calendar.DateFragment;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarState;
import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarPageManager;

import org.joda.time.LocalDate;

public class DatePageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final MainCalendarFragment fragment;

    public DatePageChangeListener(MainCalendarFragment mainCalendarFragment)
    {
        super();
        fragment = mainCalendarFragment;
    }

    public int toPageIndex(int i)
    {
        // Pages repeat in a cycle of four, so position 9 maps to presenter 1.
        return i % 4;
    }

    public void updateCalendar(int i)
    {
        CalendarPageManager calendarpage = fragment.calendarController.getPage(toPageIndex(i));
        // The deselect callback receives the page's selected date before setBaseDate changes the
        // page.
        if(fragment.calendarListener != null)
            fragment.calendarListener.onDateDeselected(calendarpage.getSelectedDate());
        LocalDate r;
        if(fragment.calendarController.getMode() == CalendarState.MONTH)
            r = calendarpage.getMonthBaseDate();
        else
            r = calendarpage.getWeekBaseDate();
        fragment.calendarController.setBaseDate(r, toPageIndex(i));
        int j = 0;
        // Rebinds each date fragment to the controller page with the same index.
        while(j < fragment.dateFragments.size()) 
        {
            DateFragment dateFragment = fragment.dateFragments.get(j);
            dateFragment.setPresenter(fragment.calendarController.getPage(j));
            j++;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageSelected(int i)
    {
        updateCalendar(i);
    }
}
