/*
 * Holds one Monday-to-Sunday week as seven day items. The items are rebuilt whenever nextMonth or
 * prevMonth shifts the range. Those methods move by a whole week and refuse to pass the min or max
 * date.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarRange;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * 一周（周一到周日）的7个日期
 */
public class WeekData extends CalendarRange {
	private final List days = new ArrayList();

	public WeekData(LocalDate day, LocalDate today, LocalDate min, LocalDate max) {
		// Joda ISO days 1 and 7 are the Monday and Sunday of the given day's week, and the header
		// shows that Monday's year and month.
		super(day.withDayOfWeek(1), day.withDayOfWeek(7), "yyyy MMMM", min, max, null);
		buildDays();
	}

	private void buildDays() {
		days.clear();
		for (int i = 0; i < 7; i++) {
			days.add(new DateItem(getFrom().plusDays(i), true));
		}
	}

	public List getDays() {
		return days;
	}

	public boolean contains(LocalDate date) {
		return isInView(date);
	}

	@Override
	public void selectDate(LocalDate date) {
		for (Object o : days) {
			DateItem item = (DateItem) o;
			item.setSelected(item.getDate().isEqual(date));
		}
		setSelectedDate(date);
	}

	@Override
	public boolean trySelect(LocalDate date) {
		if (!contains(date)) {
			return false;
		}
		selectDate(date);
		setSelected(true);
		return true;
	}

	@Override
	public LocalDate findSameDay(LocalDate date) {
		return contains(date) ? date : null;
	}

	@Override
	public boolean nextMonth() {
		// Stops once max is on or before the Sunday: with max equal to to, isAfter is false and
		// nothing moves. A null max never stops it.
		if (getMaxDate() != null && !getMaxDate().isAfter(getTo())) {
			return false;
		}
		setFrom(getFrom().plusWeeks(1));
		setTo(getTo().plusWeeks(1));
		buildDays();
		return true;
	}

	@Override
	public boolean prevMonth() {
		// The mirror of nextMonth: a min on or after the Monday blocks the move.
		if (getMinDate() != null && !getMinDate().isBefore(getFrom())) {
			return false;
		}
		setFrom(getFrom().minusWeeks(1));
		setTo(getTo().minusWeeks(1));
		buildDays();
		return true;
	}
}
