/*
 * Holds a calendar's allowed date range, an anchor date, a formatter and an active flag, and
 * answers whether a day or a whole week falls inside that range. Subclasses supply paging,
 * selection and membership, and may move the range or toggle the flag through the protected
 * setters. equals and hashCode read the same five fields, so both change when a subclass calls
 * those setters.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.manager;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class CalendarManager {
	private final LocalDate anchorDate;
	private LocalDate maxDate; // 最大日期
	private LocalDate minDate; // 最小日期
	/**
	 * Built from the pattern string given to the constructor, not from a zone id; only
	 * formatInZone uses it, to format minDate.
	 */
	private final DateTimeFormatter timeZone;
	private boolean active;

	protected CalendarManager(LocalDate minDate, LocalDate maxDate, String timeZone,
			LocalDate anchorDate) {
		super();
		this.anchorDate = anchorDate;
		this.minDate = minDate;
		this.maxDate = maxDate;
		this.timeZone = DateTimeFormat.forPattern(timeZone);
	}

	public abstract boolean canGoNext();

	public abstract boolean canGoPrevious();

	public abstract boolean containsDate(LocalDate date);

	@Override
	public boolean equals(Object o) {
		boolean result;
		if (this != o) {
			if (o instanceof CalendarManager) {
				CalendarManager other = (CalendarManager) o;
				if (active != other.active) {
					result = false;
				} else if (!minDate.equals(other.minDate)) {
					result = false;
				} else if (!timeZone.equals(other.timeZone)) {
					result = false;
				} else if (!maxDate.equals(other.maxDate)) {
					result = false;
				} else if (!anchorDate.equals(other.anchorDate)) {
					result = false;
				} else {
					result = true;
				}
			} else {
				result = false;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * 格式化日期到字符串
	 */
	public String formatInZone() {
		return minDate.toString(timeZone);
	}

	/**
	 * 获取锚点日期
	 */
	public LocalDate getAnchorDate() {
		return anchorDate;
	}

	public LocalDate getMaxDate() {
		return maxDate;
	}

	public LocalDate getMinDate() {
		return minDate;
	}

	@Override
	public int hashCode() {
		// Mixes the same fields that equals compares, so equal managers hash alike.
		int result = timeZone.hashCode();
		result = 31 * result + anchorDate.hashCode();
		result = 31 * result + minDate.hashCode();
		result = 31 * result + maxDate.hashCode();
		result = 31 * result + (active ? 1 : 0);
		return result;
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * 判断日期是否可用
	 * 
	 * @param d
	 *            日期
	 */
	public boolean isDateEnabled(LocalDate d) {
		// Both ends are inclusive: a date equal to minDate or to maxDate is enabled.
		return !minDate.isAfter(d) && !maxDate.isBefore(d);
	}

	/**
	 * 判断星期是否可用
	 * 
	 * @param d
	 *            日期
	 */
	public boolean isWeekEnabled(LocalDate d) {
		// Widens the range to whole weeks, since Joda day 1 is Monday and 7 is Sunday: for a range
		// from a Wednesday to the next Tuesday, any date from the Monday before to the Sunday
		// after passes.
		return !minDate.withDayOfWeek(1).isAfter(d) && !maxDate.withDayOfWeek(7).isBefore(d);
	}

	public abstract void select(LocalDate date);

	protected void setActive(boolean active) {
		this.active = active;
	}

	protected void setMaxDate(LocalDate maxDate) {
		this.maxDate = maxDate;
	}

	protected void setMinDate(LocalDate minDate) {
		this.minDate = minDate;
	}
}
