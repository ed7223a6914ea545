package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

/**
 * The per-page manager's date listener; the calendar view takes it as its click listener.
 */
public interface OnDateSelectedListener extends OnCalendarListener {
}
