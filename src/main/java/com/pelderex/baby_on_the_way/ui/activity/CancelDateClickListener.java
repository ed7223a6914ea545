/*
 * Dismisses CycleAdjustActivity's date popup without touching its calendar or start date text,
 * unlike ConfirmDateClickListener.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class CancelDateClickListener implements View.OnClickListener
{
  final CycleAdjustActivity activity;

  CancelDateClickListener(CycleAdjustActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.datePopup.dismiss();
  }
}
