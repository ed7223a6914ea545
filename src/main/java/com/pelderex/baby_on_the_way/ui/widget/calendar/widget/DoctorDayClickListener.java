/*
 * Handles taps on a doctor's calendar. In edit mode, a tap on a day that is not past toggles it in
 * the app's shared online list, then rebuilds the manager's list and redraws. Outside edit mode,
 * it forwards the date like an ordinary tap.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import android.view.View;

import com.pelderex.baby_on_the_way.AppContext;
import com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateItem;

import java.util.List;

/**
 * 医生日历：编辑模式下切换该日在线，否则同普通点击
 */
class DoctorDayClickListener implements View.OnClickListener {
	final CollapseCalendarView calendarView;
	final DateItem day;

	DoctorDayClickListener(CollapseCalendarView calendarView, DateItem day) {
		this.calendarView = calendarView;
		this.day = day;
	}

	@Override
	public void onClick(View v) {
		if (calendarView.isDoctorEdit()) {
			if (!((MyDayView) v).isNotPast()) {
				return;
			}
			List online = AppContext.getInstance().getDoctorOnlineList();
			// Because time is a boxed Long, remove matches by value rather than by index. It holds
			// the day's start in the default time zone, in milliseconds.
			Long time = day.getDate().toDate().getTime();
			// A day that was already online is removed; otherwise it is added.
			if (!online.remove(time)) {
				online.add(time);
			}
			calendarView.getManager().checkDoctorOnLine();
			calendarView.setDoctorOnLineList(calendarView.getManager().getDoctorOnLineList());
			calendarView.refresh();
		} else if (calendarView.listener != null) {
			calendarView.listener.onDateSelected(day.getDate());
		}
	}
}
