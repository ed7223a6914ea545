package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateSelectionListener;

class CalendarDateSelectListener implements DateSelectionListener {
    final CalendarFragment fragment;

    CalendarDateSelectListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Selecting a date also sets the clock. Deselecting only refreshes the shown date.
     */
    public void onDateSelected(org.a.a.r clickedDate) {
        this.fragment.setClock(clickedDate);
        this.fragment.showDate(clickedDate);
    }

    public void onDateDeselected(org.a.a.r clickedDate) {
        this.fragment.showDate(clickedDate);
    }
}
