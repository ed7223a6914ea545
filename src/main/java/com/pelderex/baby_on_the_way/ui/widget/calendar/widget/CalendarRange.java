package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import org.a.a.r;

/**
 * A from..to range of days inside the min..max bounds, with a header pattern and the selected date
 * (lockSelection, or the date a row accepted).
 */
public abstract class CalendarRange {
	private r from;
	private r to;
	private final String headerPattern;
	private final r minDate;
	private final r maxDate;
	private final r today = r.a();
	private r selectedDate;
	private boolean selected;

	protected CalendarRange(r from, r to, String headerPattern, r min, r max, r lockSelection) {
		this.from = from;
		this.to = to;
		this.headerPattern = headerPattern;
		this.minDate = min;
		this.maxDate = max;
		this.selectedDate = lockSelection;
	}

	public r getFrom() { return from; }

	public void setFrom(r from) { this.from = from; }

	public r getTo() { return to; }

	public void setTo(r to) { this.to = to; }

	public r getMinDate() { return minDate; }

	public r getMaxDate() { return maxDate; }

	public r getToday() { return today; }

	public r getSelectedDate() { return selectedDate; }

	protected void setSelectedDate(r date) { this.selectedDate = date; }

	public boolean isSelected() { return selected; }

	public void setSelected(boolean selected) { this.selected = selected; }

	// from <= date <= to
	public boolean isInView(r date) {
		return date != null && !from.b(date) && !to.c(date);
	}

	public String getHeaderText() {
		return from.a(headerPattern);
	}

	public abstract void selectDate(r date);

	public abstract boolean trySelect(r date);

	public abstract r findSameDay(r date);

	public abstract boolean nextMonth();

	public abstract boolean prevMonth();
}
