package com.pelderex.baby_on_the_way.ui.widget.calendar.pager;

import org.a.a.r;

/**
 * Callbacks for a date becoming selected or deselected.
 */
public interface DateSelectionListener {
  void onDateSelected(r date);
  void onDateDeselected(r date);
}
