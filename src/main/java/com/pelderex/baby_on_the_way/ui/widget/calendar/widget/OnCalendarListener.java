package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import org.a.a.r;

/**
 * 日历上点击日期
 */
public interface OnCalendarListener {
	void onDateSelected(r date);
}
