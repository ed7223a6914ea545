/*
 * One day cell of a calendar page: its date, whether it belongs to the shown month, and its
 * selection state, with the day number as display text.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateItem {

  private final LocalDate date;

  private boolean selected;
  private boolean visible;
  private boolean inMonth;
  private boolean clickable;

  /**
   * Pattern "d" prints the day of month without padding, e.g. 7 rather than 07.
   */
  private static final DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("d");

  /**
   * New items start visible, clickable and unselected.
   */
  public DateItem(LocalDate date, boolean inMonth) {
    this.date = date;
    this.inMonth = inMonth;
    this.visible = true;
    this.clickable = true;
  }

  public LocalDate getDate() {
    return date;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isClickable() {
    return clickable;
  }

  public boolean isInMonth() {
    return inMonth;
  }

  public String getDateText() {
    return date.toString(DATE_FORMAT);
  }

  @Override
  public boolean equals(Object o) {
    // Compares visible, selected, inMonth and the date but leaves out clickable; hashCode uses the
    // same four fields, so equal items hash alike.
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    DateItem that = (DateItem) o;

    if (visible != that.visible) {
      return false;
    }
    if (selected != that.selected) {
      return false;
    }
    if (inMonth != that.inMonth) {
      return false;
    }
    if (!date.isEqual(that.date)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = date.hashCode();
    result = 31 * result + (inMonth ? 1 : 0);
    result = 31 * result + (selected ? 1 : 0);
    result = 31 * result + (visible ? 1 : 0);
    return result;
  }
}
