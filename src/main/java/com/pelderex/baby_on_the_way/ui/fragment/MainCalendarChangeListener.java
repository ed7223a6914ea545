/*
 * Relays calendar pager events to MainCalendarFragment's calendarListener, then rebinds each
 * DateFragment to the controller's page of the same index. A calendar change reports the current
 * page's active month as deselected, and a date click reports the current page's selected date as
 * selected.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import com.pelderex.baby_on_the_way.ui.widget.calendar.DateFragment;

class MainCalendarChangeListener implements com.pelderex.baby_on_the_way.ui.widget.calendar.pager.CalendarChangeListener {
    final MainCalendarFragment fragment;

    MainCalendarChangeListener(MainCalendarFragment mainCalendarFragment) {
        this.fragment = mainCalendarFragment;
    }

    @Override
    public void onCalendarChanged() {
        if (fragment.calendarListener != null) {
            fragment.calendarListener.onDateDeselected(fragment.calendarController.getCurrentPage().getActiveMonth());
        }
        // Rebinding runs even when no listener is set. dateFragments and the controller's pages
        // are paired by index.
        for (int i = 0; i < fragment.dateFragments.size(); i++) {
            DateFragment dateFragment = fragment.dateFragments.get(i);
            dateFragment.setPresenter(fragment.calendarController.getPage(i));
        }
    }

    @Override
    public void onDateClicked() {
        if (fragment.calendarListener != null) {
            fragment.calendarListener.onDateSelected(fragment.calendarController.getCurrentPage().getSelectedDate());
        }
        for (int i = 0; i < fragment.dateFragments.size(); i++) {
            DateFragment dateFragment = fragment.dateFragments.get(i);
            dateFragment.setPresenter(fragment.calendarController.getPage(i));
        }
    }
}
