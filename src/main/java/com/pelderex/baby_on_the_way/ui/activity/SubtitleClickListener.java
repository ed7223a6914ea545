/*
 * Tapping the subtitle of DoctorTimeSettingActivity asks its calendar fragment to refresh, leaving
 * edit mode unchanged.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class SubtitleClickListener implements View.OnClickListener
{
  final DoctorTimeSettingActivity activity;

  SubtitleClickListener(DoctorTimeSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.calendarFragment.refreshCalendar();
  }
}
