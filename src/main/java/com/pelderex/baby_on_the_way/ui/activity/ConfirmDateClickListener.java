/*
 * Applies the date picked in CycleAdjustActivity's popup: it closes the popup, writes the year,
 * month and day into the activity's calendar, shows that date as the start date text, then shows
 * or hides the footer.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

import com.pelderex.baby_on_the_way.util.DateUtils2;

import java.util.Date;

class ConfirmDateClickListener implements View.OnClickListener
{
  final CycleAdjustActivity activity;

  ConfirmDateClickListener(CycleAdjustActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.datePopup.dismiss();
    this.activity.calendar.set(1, this.activity.datePickerView.getYear());
    // The picker month is 1-based while Calendar.MONTH is 0-based, so March arrives as 3 and is
    // stored as 2; the text adds 1 back.
    this.activity.calendar.set(2, this.activity.datePickerView.getMonth() - 1);
    this.activity.calendar.set(5, this.activity.datePickerView.getDay());
    this.activity.startDateText.setText(this.activity.calendar.get(1) + "-" + (this.activity.calendar.get(2) + 1) + "-" + this.activity.calendar.get(5));
    
    Date selDate = DateUtils2.parse(this.activity.startDateText.getText().toString());
    Date today = new Date();
    //如果设置的日期比今天大(未来),隐藏底部视图
    if (selDate.getTime() > today.getTime()) {
      this.activity.footerView.setVisibility(8);
    } else {
      this.activity.footerView.setVisibility(0);
    }
  }
}
