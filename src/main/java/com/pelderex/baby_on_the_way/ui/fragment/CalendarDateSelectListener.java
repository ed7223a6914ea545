/*
 * Keeps the calendar fragment in step with the date pager: selecting a date moves the fragment's
 * clock and shows that date, while deselecting only shows the date and leaves the clock where it
 * was.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateSelectionListener;

import org.joda.time.LocalDate;

class CalendarDateSelectListener implements DateSelectionListener {
    final CalendarFragment fragment;

    CalendarDateSelectListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    public void onDateSelected(LocalDate clickedDate) {
        this.fragment.setClock(clickedDate);
        this.fragment.showDate(clickedDate);
    }

    public void onDateDeselected(LocalDate clickedDate) {
        this.fragment.showDate(clickedDate);
    }
}
