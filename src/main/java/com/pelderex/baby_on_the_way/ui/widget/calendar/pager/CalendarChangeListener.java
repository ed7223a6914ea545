/*
 * Callbacks from CalendarController when pages are rebuilt or a date is tapped.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

public interface CalendarChangeListener
{
    public void onCalendarChanged();

    public void onDateClicked();
}
