/*
 * Cancel listener for the new-cycle dialog; cancelling calls shutdown with ACTION_NEW_CYCLE, the
 * action that NewCycleTask broadcasts.
 */
package com.pelderex.baby_on_the_way.ui.activity;

import android.content.DialogInterface;

class NewCycleCallback implements DialogInterface.OnCancelListener
{
  final CycleAdjustActivity activity;

  NewCycleCallback(CycleAdjustActivity activity)
  {
    this.activity = activity;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    this.activity.shutdown("ACTION_NEW_CYCLE");
  }
}
