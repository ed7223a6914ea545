/*
 * Keeps removed rows in first-in, first-out order. obtain hands back the oldest one, or null when
 * none is kept, so callers must then inflate a new row.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import android.view.View;

import java.util.LinkedList;

/**
 * Keeps week rows removed from the calendar for reuse.
 */
class WeekViewRecycler {
	final CollapseCalendarView calendarView;
	private final LinkedList<View> views = new LinkedList<View>();

	WeekViewRecycler(CollapseCalendarView calendarView) {
		this.calendarView = calendarView;
	}

	View obtain() {
		return views.poll();
	}

	void recycle(View view) {
		views.add(view);
	}
}
