/*
 * Sets pendingNewCycle and then calls the activity's saveCycle; SaveCycleTask checks that flag to
 * add an end timestamp.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.view.View;

class SaveCycleClickListener implements View.OnClickListener
{
  final CycleAdjustActivity activity;

  SaveCycleClickListener(CycleAdjustActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.pendingNewCycle = true;
    this.activity.saveCycle();
  }
}
