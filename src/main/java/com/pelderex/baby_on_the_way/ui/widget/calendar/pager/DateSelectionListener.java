/*
 * Receives a date when it becomes selected and when it is deselected.
 */
package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import org.joda.time.LocalDate;

public interface DateSelectionListener {
  void onDateSelected(LocalDate date);
  void onDateDeselected(LocalDate date);
}
