/*
 * Receives the mode the calendar is asked to switch to.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

/**
 * 月/周模式切换
 */
public interface OnModeChangeListener {
	void onModeChanged(CalendarState state);
}
