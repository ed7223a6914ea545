/*
 * Receives the date of a tapped day, once per tap.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import org.joda.time.LocalDate;

/**
 * 日历上点击日期
 */
public interface OnCalendarListener {
	void onDateSelected(LocalDate date);
}
