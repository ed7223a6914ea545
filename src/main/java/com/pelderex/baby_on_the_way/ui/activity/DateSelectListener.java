/*
 * Calendar pager selection listener that passes both selection and deselection of a date to
 * DoctorTimeSettingActivity.onDateSelected.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import org.joda.time.LocalDate;

class DateSelectListener implements com.pelderex.baby_on_the_way.ui.widget.calendar.pager.DateSelectionListener
{
  final DoctorTimeSettingActivity activity;

  DateSelectListener(DoctorTimeSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public void onDateSelected(LocalDate date)
  {
    this.activity.onDateSelected(date);
  }
  
  /**
   * A deselected date goes through the same activity method as a selected one.
   */
  public void onDateDeselected(LocalDate date)
  {
    this.activity.onDateSelected(date);
  }
}
