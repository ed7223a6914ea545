/*
 * Forwards a tap on a day cell to the calendar's listener with that day's date. The listener is
 * read at click time, so a null one makes the tap do nothing.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import android.view.View;

import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateItem;

/**
 * 点击日期：通知日历监听（选中并重建页面）
 */
class DayClickListener implements View.OnClickListener {
	final CollapseCalendarView calendarView;
	final DateItem day;

	DayClickListener(CollapseCalendarView calendarView, DateItem day) {
		this.calendarView = calendarView;
		this.day = day;
	}

	@Override
	public void onClick(View v) {
		if (calendarView.listener != null) {
			calendarView.listener.onDateSelected(day.getDate());
		}
	}
}
