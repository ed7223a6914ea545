/*
 * The two page shapes a CalendarPageManager builds: a whole month or one week.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

/**
 * 日历显示模式：整月或单周
 */
public enum CalendarState {
	MONTH, WEEK
}
