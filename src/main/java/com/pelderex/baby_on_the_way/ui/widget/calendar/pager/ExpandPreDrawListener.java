package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import android.view.ViewTreeObserver;

/**
 * Before the next frame: starts the expansion from zero heights, rows hidden.
 */
class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final CalendarExpander expander;

	ExpandPreDrawListener(CalendarExpander expander) {
		this.expander = expander;
	}

	@Override
	public boolean onPreDraw() {
		expander.calendarView.getViewTreeObserver().removeOnPreDrawListener(this);
		expander.applyProgress(0f);
		return true;
	}
}
