/*
 * Forwards date events from the calendar pager to MainPageFragment. A selected date goes to
 * showDate, and a deselected date updates the month label.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateSelectionListener;

import org.joda.time.LocalDate;

class CalendarPageListener implements DateSelectionListener {
    final MainPageFragment fragment;

    CalendarPageListener(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }

    @Override
    public void onDateSelected(LocalDate date) {
        fragment.showDate(date);
    }

    @Override
    public void onDateDeselected(LocalDate date) {
        // The label shows the date's year and month joined by a hyphen, formatted by Joda-Time.
        fragment.selectMonthView.setText(date.toString("YYYY-MM"));
    }
}
