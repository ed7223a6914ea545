package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateSelectionListener;

import org.a.a.r;

class CalendarPageListener implements DateSelectionListener {
    final MainPageFragment fragment;

    CalendarPageListener(MainPageFragment mainPageFragment) {
        this.fragment = mainPageFragment;
    }

    @Override
    public void onDateSelected(r date) {
        fragment.showDate(date);
    }

    @Override
    public void onDateDeselected(r date) {
        // A deselection only changes the month label, formatted with "YYYY-MM". A selection is
        // passed to showDate.
        fragment.selectMonthView.setText(date.a("YYYY-MM"));
    }
}
