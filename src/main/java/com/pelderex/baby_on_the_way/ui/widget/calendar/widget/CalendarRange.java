/*
 * Base for the calendar's pages: a mutable from..to span plus optional min and max bounds.
 * Subclasses supply selection and paging and move the span through setFrom and setTo. isInView is
 * the shared membership test for both.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.widget;

import org.joda.time.LocalDate;

/**
 * A from..to range of days inside the min..max bounds, with a header pattern and the selected date
 * (lockSelection, or the date a row accepted).
 */
public abstract class CalendarRange {
	private LocalDate from;
	private LocalDate to;
	private final String headerPattern;
	private final LocalDate minDate;
	private final LocalDate maxDate;
	/**
	 * today is fixed when the range is created and does not follow the clock.
	 */
	private final LocalDate today = LocalDate.now();
	private LocalDate selectedDate;
	/**
	 * selected is one flag for the whole range, kept apart from selectedDate.
	 */
	private boolean selected;

	protected CalendarRange(LocalDate from, LocalDate to, String headerPattern, LocalDate min, LocalDate max, LocalDate lockSelection) {
		this.from = from;
		this.to = to;
		this.headerPattern = headerPattern;
		this.minDate = min;
		this.maxDate = max;
		this.selectedDate = lockSelection;
	}

	public LocalDate getFrom() { return from; }

	public void setFrom(LocalDate from) { this.from = from; }

	public LocalDate getTo() { return to; }

	public void setTo(LocalDate to) { this.to = to; }

	public LocalDate getMinDate() { return minDate; }

	public LocalDate getMaxDate() { return maxDate; }

	public LocalDate getToday() { return today; }

	public LocalDate getSelectedDate() { return selectedDate; }

	protected void setSelectedDate(LocalDate date) { this.selectedDate = date; }

	public boolean isSelected() { return selected; }

	public void setSelected(boolean selected) { this.selected = selected; }

	// from <= date <= to
	public boolean isInView(LocalDate date) {
		// Both ends count as in view, and null never does.
		return date != null && !from.isAfter(date) && !to.isBefore(date);
	}

	public String getHeaderText() {
		// The header formats from, so a week shows the month its first day falls in.
		return from.toString(headerPattern);
	}

	public abstract void selectDate(LocalDate date);

	public abstract boolean trySelect(LocalDate date);

	public abstract LocalDate findSameDay(LocalDate date);

	public abstract boolean nextMonth();

	public abstract boolean prevMonth();
}
