package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import com.pelderex.baby_on_the_way.ui.widget.calendar.widget.CalendarRange;

import java.util.ArrayList;
import java.util.List;

import org.a.a.r;

/**
 * 一周（周一到周日）的7个日期
 */
public class WeekData extends CalendarRange {
	private final List days = new ArrayList();

	public WeekData(r day, r today, r min, r max) {
		super(day.j(1), day.j(7), "yyyy MMMM", min, max, null);
		buildDays();
	}

	private void buildDays() {
		days.clear();
		for (int i = 0; i < 7; i++) {
			days.add(new DateItem(getFrom().e(i), true));
		}
	}

	public List getDays() {
		return days;
	}

	public boolean contains(r date) {
		return isInView(date);
	}

	@Override
	public void selectDate(r date) {
		for (Object o : days) {
			DateItem item = (DateItem) o;
			item.setSelected(item.getDate().d(date));
		}
		setSelectedDate(date);
	}

	@Override
	public boolean trySelect(r date) {
		if (!contains(date)) {
			return false;
		}
		selectDate(date);
		setSelected(true);
		return true;
	}

	@Override
	public r findSameDay(r date) {
		return contains(date) ? date : null;
	}

	@Override
	public boolean nextMonth() {
		if (getMaxDate() != null && !getMaxDate().b(getTo())) {
			return false;
		}
		setFrom(getFrom().d(1));
		setTo(getTo().d(1));
		buildDays();
		return true;
	}

	@Override
	public boolean prevMonth() {
		if (getMinDate() != null && !getMinDate().c(getFrom())) {
			return false;
		}
		setFrom(getFrom().g(1));
		setTo(getTo().g(1));
		buildDays();
		return true;
	}
}
